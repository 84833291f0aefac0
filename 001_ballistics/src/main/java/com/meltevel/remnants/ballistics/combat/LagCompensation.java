package com.meltevel.remnants.ballistics.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;

/**
 * History of recent player hitboxes so shots can be tested against where a target was some ticks ago.
 */
public final class LagCompensation {
    /**
     * Ring capacity per player; a request older than every stored sample gets the oldest box.
     */
    private static final int HISTORY = 24;
    private static final Map<UUID, History> HISTORIES = new ConcurrentHashMap<>();

    private LagCompensation() {
    }

    public static void record(final class_1657 player, final long gameTime) {
        HISTORIES.computeIfAbsent(player.method_5667(), ignored -> new History())
                .push(gameTime, player.method_5829());
    }

    public static void forget(final class_1657 player) {
        HISTORIES.remove(player.method_5667());
    }

    public static void clear() {
        HISTORIES.clear();
    }

    public static class_238 boxAt(final class_1297 target, final long nowTick, final float rewindTicks) {
        // Only players have history, and a zero or negative rewind uses the live box.
        if (rewindTicks <= 0.0f || !(target instanceof class_1657)) {
            return target.method_5829();
        }
        final History history = HISTORIES.get(target.method_5667());
        if (history == null) {
            return target.method_5829();
        }
        final class_238 box = history.at(nowTick - rewindTicks);
        // Null means no samples yet, so the live box is used.
        return box != null ? box : target.method_5829();
    }

    private static final class History {
        private final long[] ticks = new long[HISTORY];
        private final class_238[] boxes = new class_238[HISTORY];
        private int head;
        private int size;

        /**
         * Synchronized with at so a reader never sees ticks and boxes from different pushes.
         */
        synchronized void push(final long tick, final class_238 box) {
            ticks[head] = tick;
            boxes[head] = box;
            head = (head + 1) % HISTORY;
            size = Math.min(HISTORY, size + 1);
        }

        // Walks from newest to oldest and interpolates between the samples around the requested tick.
        synchronized class_238 at(final double tick) {
            class_238 newer = null;
            long newerTick = 0L;
            for (int i = 1; i <= size; i++) {
                // floorMod keeps the index in range when head - i goes negative.
                final int idx = Math.floorMod(head - i, HISTORY);
                final long sampleTick = ticks[idx];
                final class_238 sample = boxes[idx];
                if (sampleTick <= tick) {
                    // Nothing newer to blend with, so the newest sample at or before the tick is
                    // returned.
                    if (newer == null) return sample;
                    // Samples at 100 and 102 with request 101.5 give frac 0.75; max(1, ...) avoids
                    // division by zero on duplicate ticks.
                    final double frac = (tick - sampleTick) / Math.max(1L, newerTick - sampleTick);
                    return lerp(sample, newer, frac);
                }
                newer = sample;
                newerTick = sampleTick;
            }
            return newer;
        }

        private static class_238 lerp(final class_238 from, final class_238 to, final double frac) {
            return new class_238(
                    from.field_1323 + (to.field_1323 - from.field_1323) * frac,
                    from.field_1322 + (to.field_1322 - from.field_1322) * frac,
                    from.field_1321 + (to.field_1321 - from.field_1321) * frac,
                    from.field_1320 + (to.field_1320 - from.field_1320) * frac,
                    from.field_1325 + (to.field_1325 - from.field_1325) * frac,
                    from.field_1324 + (to.field_1324 - from.field_1324) * frac
            );
        }
    }
}
