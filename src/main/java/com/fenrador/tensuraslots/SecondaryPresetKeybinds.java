/*
 * Client-side key handling for three extra keybindings that act on the preset after the active
 * one, wrapping from preset 8 back to 0. A press either sends an activation packet for the skill
 * in that slot of the next preset or, while one of Tensura's ability-mode keys is held, cycles
 * that slot's stored mode and marks the ability data dirty. A release sends a release packet with
 * the reported duration divided by 50. init must run on the client to register the three bindings
 * with the keybinding manager.
 */
package com.fenrador.tensuraslots;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.github.manasmods.manascore.keybind.api.KeybindingCategory;
import io.github.manasmods.manascore.keybind.api.KeybindingManager;
import io.github.manasmods.manascore.keybind.api.ManasKeybinding;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.client.TensuraKeybinds;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

public class SecondaryPresetKeybinds {

    /**
     * Declared before the keybinding fields because static fields initialise in textual order, so
     * the category already exists when the bindings below are built.
     */
    private static final KeybindingCategory TENSURA_SLOTS_CATEGORY = KeybindingCategory.of(TensuraSlots.MODID);

    public static void init() {
        KeybindingManager.register(ACTIVATE_SECONDARY_SLOT_1, ACTIVATE_SECONDARY_SLOT_2, ACTIVATE_SECONDARY_SLOT_3);
    }

    /**
     * slot is 0, 1 or 2 as fixed by the bindings below; nothing happens outside the client
     * environment or before a local player exists.
     */
    public static void onSecondaryAbilityPressed(int slot) {
        if (Platform.getEnvironment() == Env.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            LocalPlayer player = minecraft.player;
            if (player == null) return;

            IAbility abilityData = TensuraStorages.getAbilityFrom(player);

            // The secondary keys act on the preset following the active one
            int currentPreset = abilityData.getActivePreset();
            // Example: active preset 3 gives 4, and active preset 8 wraps to 0.
            int nextPreset = (currentPreset + 1) % 9;


            // Holding a mode key turns the press into a mode change instead of an activation,
            // forward for the next-mode key and reversed for the previous-mode key; the next-mode
            // key wins if both are held.
            if (TensuraKeybinds.NEXT_ABILITY_MODE.isDown()) {
                changeModeForNextPreset(player, abilityData, nextPreset, slot, false);
                return;
            } else if (TensuraKeybinds.PREVIOUS_ABILITY_MODE.isDown()) {
                changeModeForNextPreset(player, abilityData, nextPreset, slot, true);
                return;
            }


            // A null slot or a slot without a skill makes the press do nothing.
            AbilitySlot abilitySlot = abilityData.getAbilitySlot(nextPreset, slot);
            if (abilitySlot == null) {
                return;
            }
            if (abilitySlot.getSkill() == null) {
                return;
            }


            // Sends the skill's registry name, the slot index and the mode stored in the next
            // preset's slot, not the active preset's.
            SkillAPI.skillActivationPacket(abilitySlot.getSkill().getRegistryName(), slot, abilitySlot.getMode());
        }
    }

    /**
     * Returns without change when the slot is empty or the player does not own the skill. Skills
     * that are not a TensuraSkill keep their current mode, but the slot is still rewritten and
     * marked dirty.
     */
    private static void changeModeForNextPreset(Player player, IAbility abilityData, int nextPreset, int slot, boolean reverse) {
        AbilitySlot abilitySlot = abilityData.getAbilitySlot(nextPreset, slot);
        if (abilitySlot == null || abilitySlot.getSkill() == null) {
            return;
        }

        ManasSkill skill = abilitySlot.getSkill();
        int currentMode = abilitySlot.getMode();


        Optional<ManasSkillInstance> instanceOpt = SkillAPI.getSkillsFrom(player).getSkill(skill);
        if (!instanceOpt.isPresent()) {
            return;
        }

        ManasSkillInstance instance = instanceOpt.get();


        int newMode = currentMode;
        if (skill instanceof TensuraSkill tensuraSkill) {
            newMode = tensuraSkill.nextMode(player, instance, currentMode, reverse);
        }


        // Writes the same skill back with the new mode into the next preset, so the next
        // activation and release use that mode.
        abilityData.setAbilitySlot(nextPreset, slot, skill, newMode);


        abilityData.markDirty();
    }

    /**
     * Repeats the press path's lookup, so the release uses whatever skill and mode the next preset
     * holds at release time.
     */
    public static void onSecondaryAbilityReleased(int slot, int heldTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) return;

        IAbility abilityData = TensuraStorages.getAbilityFrom(player);

        int currentPreset = abilityData.getActivePreset();
        int nextPreset = (currentPreset + 1) % 9;
        AbilitySlot abilitySlot = abilityData.getAbilitySlot(nextPreset, slot);
        if (abilitySlot == null || abilitySlot.getSkill() == null) {
            return;
        }


        SkillAPI.skillReleasePacket(abilitySlot.getSkill().getRegistryName(), abilitySlot.getMode(), heldTicks);
    }

    /**
     * Each binding fixes its slot index; the release lambda divides the reported duration by 50
     * and truncates, e.g. 1020 gives 20.
     */
    public static final ManasKeybinding ACTIVATE_SECONDARY_SLOT_1 = new ManasKeybinding(
            "tensuraslots.keybinding.secondary_ability.slot_1",
            321,
            TENSURA_SLOTS_CATEGORY,
            () -> onSecondaryAbilityPressed(0),
            duration -> onSecondaryAbilityReleased(0, (int) (duration / 50L))
    );

    public static final ManasKeybinding ACTIVATE_SECONDARY_SLOT_2 = new ManasKeybinding(
            "tensuraslots.keybinding.secondary_ability.slot_2",
            322,
            TENSURA_SLOTS_CATEGORY,
            () -> onSecondaryAbilityPressed(1),
            duration -> onSecondaryAbilityReleased(1, (int) (duration / 50L))
    );

    public static final ManasKeybinding ACTIVATE_SECONDARY_SLOT_3 = new ManasKeybinding(
            "tensuraslots.keybinding.secondary_ability.slot_3",
            323,
            TENSURA_SLOTS_CATEGORY,
            () -> onSecondaryAbilityPressed(2),
            duration -> onSecondaryAbilityReleased(2, (int) (duration / 50L))
    );
}
