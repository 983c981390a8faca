/*
 * Checks the TensuraSlots mod end to end: each test starts a client through Example.startClient,
 * drives keys through KeybindingManager, then reads back the packets SkillAPI recorded, the slots
 * in AbilityStorage or the draws GuiGraphics collected. Preset 0 is active, and the tests expect
 * the mod's keys, preset checks and extra bar to use the next preset, 1, where slot index 0 holds
 * FLAME in mode 1, index 1 SENSE in mode 0 and index 2 nothing. The key list, the packet list and
 * the two mode keys are static, so each test starts with the first two cleared and ends with the
 * mode keys released.
 */
package com.fenrador.tensuraslots;

import static example.Example.FLAME;
import static example.Example.STEP;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import io.github.manasmods.manascore.keybind.api.KeybindingManager;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.client.TensuraKeybinds;
import io.github.manasmods.tensura.handler.client.OverlayHandler;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.AbilityStorage;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TensuraSlotsTest {
    private final IEventBus modBus = BusBuilder.builder().build();

    @BeforeEach
    void clearKeysAndPackets() {
        // Every startClient builds a new mod that registers its three keys again; without this
        // clear one press would reach several bindings and send duplicate packets.
        KeybindingManager.KEYBINDINGS.clear();
        SkillAPI.SERVER_RECEIVED.clear();
    }

    @AfterEach
    void releaseModeKeys() {
        // The mode keys are static, so one left down would make the next test's presses cycle
        // modes instead of activating.
        TensuraKeybinds.NEXT_ABILITY_MODE.release(0);
        TensuraKeybinds.PREVIOUS_ABILITY_MODE.release(0);
    }

    @Test
    void constructingTheModRegistersNoKey() {
        new TensuraSlots(modBus, new ModContainer());
        assertTrue(KeybindingManager.KEYBINDINGS.isEmpty());
    }

    @Test
    void clientSetupRegistersTheThreeSecondaryKeys() {
        new TensuraSlots(modBus, new ModContainer());
        modBus.post(new FMLClientSetupEvent());
        // Name, key code and category in registration order: slots 1 to 3 map to codes 321 to 323.
        assertEquals(List.of("tensuraslots.keybinding.secondary_ability.slot_1 321 tensuraslots",
                        "tensuraslots.keybinding.secondary_ability.slot_2 322 tensuraslots",
                        "tensuraslots.keybinding.secondary_ability.slot_3 323 tensuraslots"),
                KeybindingManager.KEYBINDINGS.stream().map(k -> k.name + " " + k.keyCode + " " + k.category.name()).toList());
    }

    @Test
    void pressingASecondaryKeyActivatesThatSlotOfTheNextPreset() {
        AbilityStorage abilities = Example.startClient();
        // These act on preset 1: 321 sends FLAME from slot index 0 with mode 1, 322 sends SENSE
        // from index 1, and 323 sends nothing because that slot is empty.
        KeybindingManager.press(321, 0);
        KeybindingManager.press(322, 0);
        KeybindingManager.press(323, 0);
        // With preset 8 active the next preset is 0, so 321 now activates STEP.
        abilities.setActivePreset(8);
        KeybindingManager.press(321, 0);
        assertEquals(List.of("activate tensura:flame slot 0 mode 1", "activate tensura:sense slot 1 mode 0",
                "activate tensura:step slot 0 mode 0"), SkillAPI.SERVER_RECEIVED);
    }

    @Test
    void releasingASecondaryKeySendsTheTicksHeld() {
        Example.startClient();
        KeybindingManager.press(321, 0);
        // 1000 ms held is reported as 20 ticks, 50 ms a tick; the release of 323, an empty slot,
        // sends nothing.
        KeybindingManager.release(321, 1000);
        KeybindingManager.press(323, 0);
        KeybindingManager.release(323, 1000);
        assertEquals(List.of("activate tensura:flame slot 0 mode 1", "release tensura:flame mode 1 held 20 ticks"), SkillAPI.SERVER_RECEIVED);
    }

    @Test
    void aModeKeyHeldCyclesTheSlotsModeInsteadOfActivating() {
        AbilityStorage abilities = Example.startClient();
        abilities.setAbilitySlot(1, 2, STEP, 1);
        TensuraKeybinds.NEXT_ABILITY_MODE.press(0);
        KeybindingManager.press(321, 0);
        KeybindingManager.press(322, 0);
        KeybindingManager.press(323, 0);
        // FLAME moves on; SENSE, no TensuraSkill, and STEP, not owned, keep their modes.
        assertEquals(List.of(2, 0, 1), abilities.getAbilitySlots(1).stream().map(AbilitySlot::getMode).toList());
        assertTrue(abilities.dirty);
        assertTrue(SkillAPI.SERVER_RECEIVED.isEmpty());
    }

    @Test
    void thePreviousModeKeyGoesBackAndBothKeysGoForward() {
        AbilityStorage abilities = Example.startClient();
        // Back one: FLAME goes from floorMod(1 - 1, 3) = 0.
        TensuraKeybinds.PREVIOUS_ABILITY_MODE.press(0);
        KeybindingManager.press(321, 0);
        assertEquals(0, abilities.getAbilitySlot(1, 0).getMode());
        // With both mode keys down the test expects forward, 0 to 1.
        TensuraKeybinds.NEXT_ABILITY_MODE.press(0);
        KeybindingManager.press(321, 0);
        assertEquals(1, abilities.getAbilitySlot(1, 0).getMode());
    }

    @Test
    void beforeALocalPlayerExistsAKeyDoesNothing() {
        Example.startClient();
        Minecraft.getInstance().player = null;
        KeybindingManager.press(321, 0);
        KeybindingManager.release(321, 1000);
        assertTrue(SkillAPI.SERVER_RECEIVED.isEmpty());
    }

    @Test
    void skillsOfTheNextPresetCountAsActive() {
        AbilityStorage abilities = Example.startClient();
        ManasSkill neither = new ManasSkill(ResourceLocation.fromNamespaceAndPath("tensura", "neither"));
        assertTrue(abilities.isAbilityInActivePreset(STEP));
        assertTrue(abilities.isAbilityInActivePreset(FLAME));
        // FLAME's slot holds mode 1, yet the test expects true for mode 0, here and by slot index.
        assertTrue(abilities.isAbilityInActivePreset(FLAME, 0));
        assertTrue(abilities.isAbilityInActivePreset(0, FLAME));
        assertTrue(abilities.isAbilityInActivePreset(0, FLAME, 0));
        // Index 1 of the next preset holds SENSE, and index 3 is past the last of three slots.
        assertFalse(abilities.isAbilityInActivePreset(1, FLAME));
        assertFalse(abilities.isAbilityInActivePreset(1, FLAME, 1));
        assertFalse(abilities.isAbilityInActivePreset(3, FLAME));
        assertFalse(abilities.isAbilityInActivePreset(neither));
        assertFalse(abilities.isAbilityInActivePreset(neither, 0));
        abilities.setActivePreset(8);
        assertTrue(abilities.isAbilityInActivePreset(0, STEP));
    }

    @Test
    void theNextPresetsBarIsDrawnFlippedAtTheOppositeEdge() {
        Example.startClient();
        GuiGraphics graphics = new GuiGraphics();
        // The active preset's overlay and STEP's icon come first; the next preset's bar goes to
        // the right edge at 427 - 41 = 386, icons at 386 + 12 = 398 and y 60 + 8 and 60 + 40, all
        // flipped.
        OverlayHandler.render(graphics, 427, 240);
        // After the active preset's overlay and STEP's icon:
        assertEquals(List.of(new Draw("tensura:textures/player_hud/abilities/ability_overlay.png", 386, 60, 41, 104, true),
                new Draw("tensura:flame mode 1", 398, 68, 16, 16, true), new Draw("tensura:sense mode 0", 398, 100, 16, 16, true)),
                graphics.draws.subList(2, 5));
        // The translation must end at zero, so the mod's pushes and pops balance.
        assertArrayEquals(new float[3], graphics.pose().last());

        TensuraKeybinds.PREVIOUS_ABILITY_MODE.press(0);
        graphics = new GuiGraphics();
        OverlayHandler.render(graphics, 427, 240);
        // With a mode key held a 117-wide panel is drawn at 386 - 117 = 269, right against the
        // bar's left side.
        assertEquals(new Draw("tensura:textures/player_hud/abilities/ability_overlay_text_bars.png", 269, 64, 117, 97, true), graphics.draws.get(3));
    }
}
