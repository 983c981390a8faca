// Stand-in for the abilities mod's ability slot: a skill, or none, and its mode.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

public class AbilitySlot {
    private final ManasSkill skill;
    private final int mode;

    public AbilitySlot(ManasSkill skill, int mode) {
        this.skill = skill;
        this.mode = mode;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public int getMode() {
        return mode;
    }
}
