/*
 * Drives the look of ranked mobs: championBar and barColor decide whether a boss bar shows and its
 * color, while tick emits aura particles to nearby players. Every method re-reads the elites
 * config on each call. Bar color checks the event-boss tag before rank.
 */
package com.meltevel.remnants.mobs.elite;

import com.meltevel.remnants.mobs.config.ElitesConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.mob.MobData;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Mob;

/**
 * Visuals for ranked mobs: boss-bar settings and layered aura particles, built from vanilla dust
 * and flame particles.
 */
public final class EliteVisuals {

    private EliteVisuals() {
    }

    /** True when ranked mobs should show a boss bar to nearby players. */
    public static boolean championBar(Mob mob) {
        // The mob argument is unused; the answer depends only on config.
        ElitesConfig c = RemnantsConfig.elites();
        return c.enabled && c.championBar;
    }

    public static BossEvent.BossBarColor barColor(Mob mob, MobData data) {
        ElitesConfig c = RemnantsConfig.elites();
        if (!c.enabled) {
            return BossEvent.BossBarColor.YELLOW;
        }
        // Checked before rank, so a tagged boss of any rank gets the event color.
        if (mob.entityTags().contains(EventNights.BOSS_TAG)) {
            return c.eventBossColor;
        }
        // Every rank other than CHAMPION falls through to the remnant color.
        return data.rank() == Rank.CHAMPION ? c.championColor : c.remnantColor;
    }

    /** One beat of the ranked aura, every 10 ticks. No-op below the configured aura rank. */
    public static void tick(ServerLevel level, Mob mob, MobData data) {
        ElitesConfig c = RemnantsConfig.elites();
        // Adding the entity id staggers mobs across the 10-tick cycle; id 3 fires at tickCount 7,
        // 17, 27 and so on.
        if (!c.enabled || !c.aura || !data.rank().atLeast(c.auraMinRank)
                || data.rank() == Rank.COMMON || !mob.isAlive()
                || (mob.tickCount + mob.getId()) % 10 != 0 || mob.isInvisible()) {
            return;
        }
        int rgb = data.rank().color();
        DustParticleOptions dust = new DustParticleOptions(rgb, data.rank().atLeast(Rank.CHAMPION) ? 1.3f : 1.0f);
        // Squared so the player check avoids a square root; an aura distance of 16 compares
        // against 256.
        double rr = c.auraDistance * c.auraDistance;
        double x = mob.getX();
        double y = mob.getY();
        double z = mob.getZ();
        // The ring never shrinks below 0.5 blocks; a width of 0.6 gives 0.45, raised to 0.5.
        double ring = Math.max(0.5, mob.getBbWidth() * 0.75);
        // Particles are sent to each in-range player separately, so distant players receive
        // nothing.
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(mob) > rr) {
                continue;
            }
            // Drifting core glow.
            level.sendParticles(player, dust, false, false, x, y + mob.getBbHeight() * 0.6, z,
                    3, mob.getBbWidth() * 0.4, mob.getBbHeight() * 0.3, mob.getBbWidth() * 0.4, 0.0);
            // A slowly orbiting ring for champion rank and above.
            if (data.rank().atLeast(Rank.CHAMPION)) {
                // One full turn takes 40 ticks; since beats are 10 ticks apart, each beat rotates
                // the ring a quarter turn.
                double spin = (mob.tickCount % 40) / 40.0 * Math.PI * 2.0;
                for (int i = 0; i < 8; i++) {
                    double a = spin + i * Math.PI / 4.0;
                    level.sendParticles(player, dust, false, false,
                            x + Math.cos(a) * ring, y + 0.1, z + Math.sin(a) * ring, 1, 0, 0, 0, 0.0);
                }
            }
            // Remnants leave embers.
            if (data.rank() == Rank.REMNANT) {
                level.sendParticles(player, ParticleTypes.SOUL_FIRE_FLAME, false, false, x, y + mob.getBbHeight() + 0.2, z,
                        2, 0.15, 0.05, 0.15, 0.01);
            }
        }
    }

}
