package com.meltevel.remnants.mobs.mob;

import net.minecraft.server.level.ServerLevel;

/**
 * Shared world-time math, based on the overworld clock time.
 */
public final class WorldTime {
    public static final int DAY = 24000;

    private WorldTime() {
    }

    public static long time(ServerLevel level) {
        return level.getOverworldClockTime();
    }

    /** Index of the current day. */
    public static long dayIndex(ServerLevel level) {
        // floorDiv makes a negative time such as -1 fall in day -1 rather than day 0.
        return Math.floorDiv(time(level), DAY);
    }

    /**
     * Elapsed days as a fraction. Negative clock times clamp to 0.
     */
    public static double day(ServerLevel level) {
        // Example: a time of 36000 gives 1.5 days.
        return Math.max(0L, time(level)) / (double) DAY;
    }

    /** Clock time within the current day (night spans 13000 to 23000). */
    public static int timeOfDay(ServerLevel level) {
        // floorMod keeps the result in 0 to 23999, even for negative times.
        return (int) Math.floorMod(time(level), DAY);
    }

    public static boolean fullMoon(ServerLevel level) {
        // This holds on every eighth day index, including day 0.
        return Math.floorMod(dayIndex(level), 8) == 0;
    }

    public static boolean night(ServerLevel level) {
        int t = timeOfDay(level);
        return t >= 13000 && t < 23000;
    }
}
