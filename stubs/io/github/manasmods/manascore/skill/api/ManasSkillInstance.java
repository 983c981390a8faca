// Stand-in for the core library's skill as a player owns it.
package io.github.manasmods.manascore.skill.api;

public record ManasSkillInstance(ManasSkill skill) {
}
