/*
 * Keeps a per-UUID ring buffer of each player's recent bounding boxes, tagged with game ticks. Hit
 * tests can then ask for a target's box some fractional ticks back, interpolated between the two
 * samples around that moment. History exists only if record is called with each tick's time;
 * forget and clear drop it.
 */
package com.meltevel.remnants.ballistics.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * History of recent player hitboxes so shots can be tested against where a target was some ticks ago.
 */
public final class LagCompensation {
    /**
     * Capacity of each ring buffer; once full, each push overwrites the oldest sample, limiting
     * how far back a rewind can reach.
     */
    private static final int HISTORY = 24;
    private static final Map<UUID, History> HISTORIES = new ConcurrentHashMap<>();

    private LagCompensation() {
    }

    public static void record(final Player player, final long gameTime) {
        HISTORIES.computeIfAbsent(player.getUUID(), ignored -> new History())
                .push(gameTime, player.getBoundingBox());
    }

    public static void forget(final Player player) {
        HISTORIES.remove(player.getUUID());
    }

    public static void clear() {
        HISTORIES.clear();
    }

    public static AABB boxAt(final Entity target, final long nowTick, final float rewindTicks) {
        if (rewindTicks <= 0.0f || !(target instanceof Player)) {
            return target.getBoundingBox();
        }
        final History history = HISTORIES.get(target.getUUID());
        if (history == null) {
            return target.getBoundingBox();
        }
        // A fractional rewind, e.g. now 200 with rewind 2.5, asks for tick 197.5; a null result
        // (no samples) falls back to the live box.
        final AABB box = history.at(nowTick - rewindTicks);
        return box != null ? box : target.getBoundingBox();
    }

    private static final class History {
        private final long[] ticks = new long[HISTORY];
        private final AABB[] boxes = new AABB[HISTORY];
        private int head;
        private int size;

        synchronized void push(final long tick, final AABB box) {
            ticks[head] = tick;
            boxes[head] = box;
            head = (head + 1) % HISTORY;
            size = Math.min(HISTORY, size + 1);
        }

        // Walks from newest to oldest and interpolates between the samples around the requested tick.
        synchronized AABB at(final double tick) {
            AABB newer = null;
            long newerTick = 0L;
            for (int i = 1; i <= size; i++) {
                // floorMod keeps the index in range when head - i goes negative, e.g. head 0 and i
                // 1 give slot 23.
                final int idx = Math.floorMod(head - i, HISTORY);
                final long sampleTick = ticks[idx];
                final AABB sample = boxes[idx];
                if (sampleTick <= tick) {
                    // The newest sample is already at or before the requested tick, so it is
                    // returned unchanged, with no forward extrapolation.
                    if (newer == null) return sample;
                    // Samples at 197 and 198 with tick 197.5 give frac 0.5, halfway; the max keeps
                    // the divisor at least 1.
                    final double frac = (tick - sampleTick) / Math.max(1L, newerTick - sampleTick);
                    return lerp(sample, newer, frac);
                }
                newer = sample;
                newerTick = sampleTick;
            }
            // The requested tick predates every sample, so the oldest kept box is returned, or
            // null if nothing was pushed.
            return newer;
        }

        private static AABB lerp(final AABB from, final AABB to, final double frac) {
            return new AABB(
                    from.minX + (to.minX - from.minX) * frac,
                    from.minY + (to.minY - from.minY) * frac,
                    from.minZ + (to.minZ - from.minZ) * frac,
                    from.maxX + (to.maxX - from.maxX) * frac,
                    from.maxY + (to.maxY - from.maxY) * frac,
                    from.maxZ + (to.maxZ - from.maxZ) * frac
            );
        }
    }
}
