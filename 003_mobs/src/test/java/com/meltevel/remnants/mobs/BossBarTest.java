/*
 * Checks the boss bars and aura particles the server sends to one player for ranked mobs around
 * it. A Remnant and a Champion within 32 blocks get bars and a Remnant 60 blocks away does not.
 * The Remnant's bar is renamed when its level is set, and it is sent without a name once the mob
 * is demoted to Elite. All checks read the packets recorded on the player's connection.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.api.RemnantMobsApi;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.RemnantMob;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A Remnant's boss bar and aura for the players in range; the bar follows its mob. */
class BossBarTest {
    @Test
    void remnantBarFollowsTheMobUntilItNoLongerQualifies(@TempDir Path dir) throws Exception {
        Game game = Arena.start("fabric", dir);
        ServerPlayer player = game.player();
        // Remnant 10 blocks east and Champion 10 west, both inside 32 blocks; the Remnant at 60 is
        // the one expected to get no bar.
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 10, Rank.REMNANT);
        Zombie champion = Arena.mob(game, EntityTypes.ZOMBIE, -10, Rank.CHAMPION);
        Arena.mob(game, EntityTypes.ZOMBIE, 60, Rank.REMNANT);

        // Twenty ticks before any packet is read.
        game.tick(20);
        List<ClientboundBossEventPacket> bars = Arena.sent(player, ClientboundBossEventPacket.class);
        // Collects the ids across every bar packet sent so far, so the far Remnant must never have
        // appeared in any of them.
        assertEquals(Set.of(zombie.getUUID(), champion.getUUID()), bars.stream().map(ClientboundBossEventPacket::id).collect(Collectors.toSet()),
                "the Remnant and the Champion within 32 blocks");
        // The name of the first bar sent ends with the level Arena.mob gave it, 10.
        assertTrue(bars.get(0).name().getString().endsWith("Lv. 10"), bars.get(0).name().getString());
        assertTrue(Arena.sent(player, ClientboundLevelParticlesPacket.class).stream()
                .anyMatch(p -> p.particle() instanceof DustParticleOptions d && d.color() == Rank.REMNANT.color()), "aura");

        // Set through the API, then 10 ticks later the last bar packet for this zombie must carry
        // level 25.
        RemnantMobsApi.setLevel(zombie, 25);
        game.tick(10);
        bars = Arena.sent(player, ClientboundBossEventPacket.class).stream().filter(b -> b.id().equals(zombie.getUUID())).toList();
        assertTrue(bars.get(bars.size() - 1).name().getString().endsWith("Lv. 25"), "renamed after a set");

        // Demoted through MobLeveler.set with everything else kept; two ticks later the latest
        // packet for its id has a null name.
        MobLeveler.set(zombie, RemnantMob.data(zombie).withRank(Rank.ELITE));
        game.tick(2);
        bars = Arena.sent(player, ClientboundBossEventPacket.class).stream().filter(b -> b.id().equals(zombie.getUUID())).toList();
        assertNull(bars.get(bars.size() - 1).name(), "hidden once demoted");
        game.stop();
    }
}
