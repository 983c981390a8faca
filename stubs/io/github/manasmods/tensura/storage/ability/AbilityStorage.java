// Stand-in for the abilities mod's ability storage: 9 presets of 3 slots, one active.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.ArrayList;
import java.util.List;

public class AbilityStorage implements IAbility {
    private int activePreset;
    public List<AbilityPreset> presets = new ArrayList<>();
    public boolean dirty;

    public AbilityStorage() {
        for (int i = 0; i < 9; i++) {
            presets.add(new AbilityPreset());
        }
    }

    public int getActivePreset() {
        return activePreset;
    }

    public void setActivePreset(int preset) {
        activePreset = preset;
    }

    public List<AbilitySlot> getAbilitySlots(int preset) {
        return presets.get(preset).getAbilities();
    }

    public AbilitySlot getAbilitySlot(int preset, int slot) {
        List<AbilitySlot> slots = getAbilitySlots(preset);
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : null;
    }

    public AbilitySlot getAbilitySlot(int slot) {
        return getAbilitySlot(activePreset, slot);
    }

    public void setAbilitySlot(int preset, int slot, ManasSkill skill, int mode) {
        getAbilitySlots(preset).set(slot, new AbilitySlot(skill, mode));
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isAbilityInActivePreset(ManasSkill skill) {
        return getAbilitySlots(activePreset).stream().anyMatch(s -> holds(s, skill, -1));
    }

    public boolean isAbilityInActivePreset(ManasSkill skill, int mode) {
        return getAbilitySlots(activePreset).stream().anyMatch(s -> holds(s, skill, mode));
    }

    public boolean isAbilityInActivePreset(int slot, ManasSkill skill) {
        return holds(getAbilitySlot(slot), skill, -1);
    }

    public boolean isAbilityInActivePreset(int slot, ManasSkill skill, int mode) {
        return holds(getAbilitySlot(slot), skill, mode);
    }

    // A mode of -1 matches any.
    private static boolean holds(AbilitySlot slot, ManasSkill skill, int mode) {
        return slot != null && slot.getSkill() == skill && (mode == -1 || slot.getMode() == mode);
    }
}
