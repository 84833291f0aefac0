/*
 * Integer helpers for moving reserve rounds into a magazine, where a loaded gun can take one extra
 * round in the chamber.
 */
package com.meltevel.remnants.ballistics.core;

/** Pure reserve-to-magazine accounting. */
public final class ReloadMath {

    private ReloadMath() {}

    public static int roundsToLoad(int current, int capacity, int reserve) {
        // Clamped at zero when current already exceeds capacity.
        return Math.max(0, Math.min(capacity - current, reserve));
    }

    public static int reloadCapacity(int magazine, boolean hasChamber, int current) {
        return magazine + (hasChamber && current > 0 ? 1 : 0);
    }

    public static boolean canReload(int current, int magazine, boolean hasChamber, int reserve) {
        return reserve > 0 && current < reloadCapacity(magazine, hasChamber, current);
    }
}
