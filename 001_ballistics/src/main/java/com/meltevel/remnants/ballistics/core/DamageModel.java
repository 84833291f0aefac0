package com.meltevel.remnants.ballistics.core;

/**
 * Distance falloff and penetration math. A shot carries penetration points,
 * and each obstacle it crosses spends some of them. Damage on exit is scaled
 * by the remaining power.
 */
public final class DamageModel {

    private DamageModel() {}

    /**
     * Linear damage falloff: full damage out to {@code start}, dropping
     * linearly to the weapon's minimum multiplier at {@code end}, and staying
     * at the minimum beyond.
     */
    public static float falloff(double distance, float start, float end, float minMultiplier) {
        // Example with start 24, end 64 and min 0.5: at 44 blocks, t = 0.5 and the multiplier is
        // 0.75.
        if (distance <= start) {
            return 1.0f;
        }
        // If end is not after start, the multiplier jumps straight from full to minimum just past
        // start.
        if (end <= start || distance >= end) {
            return minMultiplier;
        }
        double t = (distance - start) / (end - start);
        return (float) (1.0 - t * (1.0 - minMultiplier));
    }

    /** Convenience overload resolving falloff params from stats. */
    public static float falloff(WeaponStats stats, double distance) {
        return falloff(distance,
                stats.get(Stat.FALLOFF_START),
                stats.get(Stat.FALLOFF_END),
                stats.get(Stat.MIN_DAMAGE));
    }

    /**
     * Spends penetration points against a material's resistance. Returns the
     * remaining penetration.
     */
    public static float spendPenetration(float power, float resistance) {
        // The result goes below zero when resistance exceeds power. Callers decide what a
        // non-positive remainder means.
        return power - resistance;
    }

    /**
     * Damage multiplier after penetrating part of a wall. A shot exiting with
     * more of its power intact keeps more damage.
     */
    public static float penetrationDamageFactor(float remainingPower, float initialPower) {
        if (initialPower <= 0.0f) {
            return 0.0f;
        }
        // Example: 0.25 left of 0.5 gives ratio 0.5 and factor 0.6. Negative remainders clamp to
        // the 0.35 floor.
        float ratio = Math.max(0.0f, Math.min(1.0f, remainingPower / initialPower));
        // Floor of 35%, ramping to 85% as less power is spent.
        return 0.35f + 0.5f * ratio;
    }
}
