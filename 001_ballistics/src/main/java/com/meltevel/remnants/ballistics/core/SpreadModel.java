package com.meltevel.remnants.ballistics.core;

/**
 * Accuracy model: hip spread lerps to ADS spread as the aim transition
 * progresses, movement adds inaccuracy, and bloom (per-shot growth with time
 * recovery) models sustained fire. The resulting cone can be fed into
 * {@link BallisticMath#spread(V3, float, ShotRandom)}.
 */
public final class SpreadModel {

    private SpreadModel() {}

    /** Movement/stance state of the shooter. */
    public record Movement(float speedFactor, boolean sprinting, boolean crouching, boolean airborne) {
        public static final Movement STILL = new Movement(0f, false, false, false);
    }

    /**
     * Total cone in degrees for the current shooter state.
     *
     * @param adsProgress 0 hip, 1 fully aimed
     * @param bloom       accumulated bloom degrees
     */
    public static float spread(WeaponStats stats, float adsProgress, Movement movement,
                               float bloom, float accuracyMultiplier) {
        float ads = clamp01(adsProgress);
        float hip = stats.get(Stat.HIP_SPREAD);
        // Example with the default stats: hip 2.5 and ADS 0.3 at half aim give a base of 1.4.
        float base = hip + (stats.get(Stat.ADS_SPREAD) - hip) * ads;

        // Speed counts only up to 1.5, and full aim removes 60% of the movement penalty.
        float move = stats.get(Stat.MOVE_SPREAD) * Math.min(1.5f, Math.max(0f, movement.speedFactor()))
                * (1.0f - 0.6f * ads);
        if (movement.sprinting()) {
            move += hip * 0.5f;
        }
        if (movement.airborne()) {
            // Being airborne adds the full hip spread plus 2 degrees, regardless of aim.
            move += hip + 2.0f;
        }

        // Full aim halves bloom's contribution. Negative bloom is ignored.
        float total = base + move + Math.max(0f, bloom) * (1.0f - 0.5f * ads);
        if (movement.crouching() && !movement.airborne()) {
            // The crouch discount never applies in the air.
            total *= 0.75f;
        }
        return Math.max(0.0f, total * accuracyMultiplier);
    }

    /**
     * Grow bloom for one shot, clamped to the weapon cap.
     */
    public static float addBloom(WeaponStats stats, float bloom) {
        // Example with the default stats: 0.4 per shot reaches the 4.0 cap on the tenth shot.
        return Math.min(stats.get(Stat.MAX_BLOOM), bloom + stats.get(Stat.BLOOM));
    }

    /**
     * Recover bloom over elapsed time at the weapon's recovery rate.
     *
     * @param seconds elapsed seconds
     */
    public static float recoverBloom(WeaponStats stats, float bloom, float seconds) {
        // At the default 12 degrees per second, a full 4.0 bloom clears in a third of a second.
        return Math.max(0.0f, bloom - stats.get(Stat.BLOOM_RECOVERY) * seconds);
    }

    private static float clamp01(float v) {
        return Math.max(0.0f, Math.min(1.0f, v));
    }
}
