// Stand-in for the core library's skill API: each player's skills, and the game server, which
// records and logs each packet it is sent.
package io.github.manasmods.manascore.skill.api;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class SkillAPI {
    public static final List<String> SERVER_RECEIVED = new ArrayList<>();
    private static final Map<Player, Skills> SKILLS = new WeakHashMap<>();

    public static Skills getSkillsFrom(Player player) {
        return SKILLS.computeIfAbsent(player, p -> new Skills());
    }

    public static void skillActivationPacket(ResourceLocation skill, int slot, int mode) {
        send("activate " + skill + " slot " + slot + " mode " + mode);
    }

    public static void skillReleasePacket(ResourceLocation skill, int mode, int heldTicks) {
        send("release " + skill + " mode " + mode + " held " + heldTicks + " ticks");
    }

    /**
     * Unlike the core library, which sends these packets to the server over the network, this stub
     * only logs the text and appends it to SERVER_RECEIVED.
     */
    private static void send(String packet) {
        LogUtils.getLogger().info("Server received: {}", packet);
        SERVER_RECEIVED.add(packet);
    }

    public static class Skills {
        private final Map<ManasSkill, ManasSkillInstance> owned = new HashMap<>();

        public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
            return Optional.ofNullable(owned.get(skill));
        }

        public void learnSkill(ManasSkill skill) {
            owned.put(skill, new ManasSkillInstance(skill));
        }
    }
}
