// Stand-in for the abilities mod's ability storage type.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.List;

public interface IAbility {
    int getActivePreset();

    void setActivePreset(int preset);

    List<AbilitySlot> getAbilitySlots(int preset);

    AbilitySlot getAbilitySlot(int preset, int slot);

    AbilitySlot getAbilitySlot(int slot);

    void setAbilitySlot(int preset, int slot, ManasSkill skill, int mode);

    void markDirty();
}
