// Stand-in for the abilities mod's skill, with modes cycled both ways.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {
    private final int modes;

    public TensuraSkill(ResourceLocation registryName, int modes) {
        super(registryName);
        this.modes = modes;
    }

    public int nextMode(Player player, ManasSkillInstance instance, int mode, boolean reverse) {
        return Math.floorMod(mode + (reverse ? -1 : 1), modes);
    }
}
