/*
 * Widens every overload of AbilityStorage.isAbilityInActivePreset so a skill placed in the preset
 * after the active one, wrapping from 8 to 0, also counts as being in the active preset. Each
 * injection runs at the method's return and acts only when the original result is false, reading
 * the shadowed activePreset and presets fields of the same storage. Overloads without a slot index
 * scan every slot of the next preset, while overloads with one check just that index. Skills match
 * by reference, and any exception while reading the next preset leaves the original false result.
 */
package com.fenrador.tensuraslots.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.storage.ability.AbilityPreset;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.AbilityStorage;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbilityStorage.class, remap = false)
public abstract class IsAbilityInActivePresetMixin {

    /**
     * Shadowed from AbilityStorage, so reads go to the target instance's own field.
     */
    @Shadow
    private int activePreset;

    @Shadow
    public List<AbilityPreset> presets;


    // Also treat abilities in the following preset as part of the active preset
    @Inject(
            method = "isAbilityInActivePreset(Lio/github/manasmods/manascore/skill/api/ManasSkill;)Z",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void checkNextPresetForPassives(ManasSkill skill, CallbackInfoReturnable<Boolean> cir) {
        // A true result from the original method is kept as is.
        if (cir.getReturnValue()) {
            return;
        }

        // Example: activePreset 8 checks preset 0.
        int nextPreset = (activePreset + 1) % 9;

        try {
            // Throws if presets holds fewer than nextPreset + 1 entries, which the catch below
            // turns into keeping the false result.
            List<AbilitySlot> nextPresetSlots = presets.get(nextPreset).getAbilities();

            if (nextPresetSlots != null) {
                for (AbilitySlot slot : nextPresetSlots) {
                    // Null slots are skipped; the first slot holding the same skill object sets
                    // true and ends the scan.
                    if (slot != null && slot.getSkill() == skill) {
                        cir.setReturnValue(true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same whole-preset scan for the overload that also takes a mode; the mode argument plays no
     * part in the match.
     */
    @Inject(
            method = "isAbilityInActivePreset(Lio/github/manasmods/manascore/skill/api/ManasSkill;I)Z",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void checkNextPresetForPassivesWithMode(ManasSkill skill, int mode, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            return;
        }

        int nextPreset = (activePreset + 1) % 9;

        try {
            List<AbilitySlot> nextPresetSlots = presets.get(nextPreset).getAbilities();

            if (nextPresetSlots != null) {
                for (AbilitySlot slot : nextPresetSlots) {
                    if (slot != null && slot.getSkill() == skill) {
                        cir.setReturnValue(true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Slot-specific overload: only the given index of the next preset is checked.
     */
    @Inject(
            method = "isAbilityInActivePreset(ILio/github/manasmods/manascore/skill/api/ManasSkill;)Z",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void checkNextPresetForPassivesWithSlot(int slot, ManasSkill skill, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            return;
        }

        int nextPreset = (activePreset + 1) % 9;

        try {
            List<AbilitySlot> nextPresetSlots = presets.get(nextPreset).getAbilities();

            // The bounds check keeps invalid indexes from throwing, e.g. slot 3 in a three-slot
            // preset or slot -1 leaves the result false.
            if (nextPresetSlots != null && slot >= 0 && slot < nextPresetSlots.size()) {
                AbilitySlot abilitySlot = nextPresetSlots.get(slot);

                if (abilitySlot != null && abilitySlot.getSkill() == skill) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same single-index check for the overload that also takes a mode, which again does not affect
     * the match.
     */
    @Inject(
            method = "isAbilityInActivePreset(ILio/github/manasmods/manascore/skill/api/ManasSkill;I)Z",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void checkNextPresetForPassivesWithSlotAndMode(int slot, ManasSkill skill, int mode, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            return;
        }

        int nextPreset = (activePreset + 1) % 9;

        try {
            List<AbilitySlot> nextPresetSlots = presets.get(nextPreset).getAbilities();

            if (nextPresetSlots != null && slot >= 0 && slot < nextPresetSlots.size()) {
                AbilitySlot abilitySlot = nextPresetSlots.get(slot);

                if (abilitySlot != null && abilitySlot.getSkill() == skill) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
