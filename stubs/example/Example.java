// The start: does the host's part, on the stand-ins and under the stand-in loader's Mixin agent,
// and prints what the mod's code gave back. The tests start the same way.
package example;

import com.fenrador.tensuraslots.TensuraSlots;

import io.github.manasmods.manascore.keybind.api.KeybindingManager;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.client.TensuraKeybinds;
import io.github.manasmods.tensura.handler.client.OverlayHandler;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilityStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

public class Example {
    public static final ManasSkill STEP = new TensuraSkill(ResourceLocation.fromNamespaceAndPath("tensura", "step"), 2);
    public static final ManasSkill FLAME = new TensuraSkill(ResourceLocation.fromNamespaceAndPath("tensura", "flame"), 3);
    public static final ManasSkill SENSE = new ManasSkill(ResourceLocation.fromNamespaceAndPath("tensura", "sense"));

    /** Loads the mod and sets up the client; the player owns FLAME and SENSE. Preset 1's slot 3 is empty. */
    public static AbilityStorage startClient() {
        IEventBus modBus = BusBuilder.builder().build();
        // NeoForge's loader constructs the mod class itself; here it is built by hand, with a new
        // bus and an empty container.
        new TensuraSlots(modBus, new ModContainer());
        modBus.post(new FMLClientSetupEvent());
        LocalPlayer player = new LocalPlayer();
        Minecraft.getInstance().player = player;
        SkillAPI.getSkillsFrom(player).learnSkill(FLAME);
        SkillAPI.getSkillsFrom(player).learnSkill(SENSE);
        AbilityStorage abilities = (AbilityStorage) TensuraStorages.getAbilityFrom(player);
        abilities.setAbilitySlot(0, 0, STEP, 0);
        abilities.setAbilitySlot(1, 0, FLAME, 1);
        abilities.setAbilitySlot(1, 1, SENSE, 0);
        return abilities;
    }

    public static void main(String[] args) {
        AbilityStorage abilities = startClient();
        for (int key = 321; key <= 323; key++) {
            KeybindingManager.press(key, 0);
            KeybindingManager.release(key, 1000);
        }
        TensuraKeybinds.NEXT_ABILITY_MODE.press(2000);
        KeybindingManager.press(321, 2000);
        System.out.println("Mode of slot 1 of the next preset after cycling: " + abilities.getAbilitySlot(1, 0).getMode());
        GuiGraphics graphics = new GuiGraphics();
        OverlayHandler.render(graphics, 427, 240);
        SkillAPI.SERVER_RECEIVED.forEach(packet -> System.out.println("Packet: " + packet));
        graphics.draws.forEach(draw -> System.out.println("Drawn: " + draw));
        System.out.println("FLAME, in the next preset, is in the active preset: " + abilities.isAbilityInActivePreset(FLAME));
    }
}
