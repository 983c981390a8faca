// Stand-in for the abilities mod's storages: each player's ability storage.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ability.AbilityStorage;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class TensuraStorages {
    private static final Map<Player, AbilityStorage> ABILITIES = new WeakHashMap<>();

    public static IAbility getAbilityFrom(Player player) {
        return ABILITIES.computeIfAbsent(player, p -> new AbilityStorage());
    }
}
