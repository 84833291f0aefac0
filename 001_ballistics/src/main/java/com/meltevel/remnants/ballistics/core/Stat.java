/*
 * Lists the weapon stats, each tagged with a lookup key, whether a larger value is better, a
 * display format and an inclusive range; builders and modifiers in WeaponStats pass every value
 * through clamp.
 */
package com.meltevel.remnants.ballistics.core;

/**
 * Canonical stat identifiers shared by weapon stat sheets and modifiers.
 *
 * <p>Each stat self-describes direction, display format and valid range so
 * display and validation stay correct without an external table.
 */
public enum Stat {
    // Projectile
    DAMAGE("damage", true, Format.DECIMAL, 0f, 200f),
    /**
     * A floor of 1 means clamping can never leave a weapon with zero pellets.
     */
    PELLETS("pellets", true, Format.INTEGER, 1f, 32f),
    /**
     * Rounds per minute; WeaponStats.ticksPerShot divides 1200 by it, so 400 gives 3 ticks and the
     * floor of 1 gives 1200.
     */
    FIRE_RATE("fire_rate", true, Format.INTEGER, 1f, 2400f),
    MAGAZINE("magazine", true, Format.INTEGER, 1f, 500f),
    RELOAD_TIME("reload_time", false, Format.TICKS, 1f, 400f),
    EMPTY_RELOAD_TIME("empty_reload_time", false, Format.TICKS, 1f, 400f),

    // Damage falloff (distances in blocks)
    FALLOFF_START("falloff_start", true, Format.BLOCKS, 0f, 512f),
    /**
     * Ranges overlap, so clamping alone can leave the end below the start; DamageModel.falloff
     * then returns the minimum multiplier outright.
     */
    FALLOFF_END("falloff_end", true, Format.BLOCKS, 1f, 1024f),
    /**
     * A fraction of full damage, not a percent number: 0.5 halves damage past the falloff end.
     */
    MIN_DAMAGE("min_damage", true, Format.PERCENT, 0f, 1f),
    MAX_RANGE("max_range", true, Format.BLOCKS, 1f, 1024f),

    // Accuracy (cones in degrees). Lower spread is better.
    HIP_SPREAD("hip_spread", false, Format.DEGREES, 0f, 45f),
    ADS_SPREAD("ads_spread", false, Format.DEGREES, 0f, 45f),
    MOVE_SPREAD("move_spread", false, Format.DEGREES, 0f, 45f),
    BLOOM("bloom", false, Format.DEGREES, 0f, 10f),
    MAX_BLOOM("max_bloom", false, Format.DEGREES, 0f, 45f),
    /**
     * Bloom degrees shed per second in SpreadModel.recoverBloom, hence higher is better.
     */
    BLOOM_RECOVERY("bloom_recovery", true, Format.DEGREES, 0f, 200f),

    // Recoil (degrees of camera kick)
    RECOIL_VERTICAL("recoil_vertical", false, Format.DEGREES, 0f, 30f),
    RECOIL_HORIZONTAL("recoil_horizontal", false, Format.DEGREES, 0f, 30f),
    RECOIL_RECOVERY("recoil_recovery", true, Format.PERCENT, 0f, 1f),
    KICK("kick", false, Format.DECIMAL, 0f, 10f),

    // Handling
    ADS_TIME("ads_time", false, Format.TICKS, 1f, 60f),
    ZOOM("zoom", true, Format.MULTIPLIER, 1f, 16f),
    MOVE_SPEED("move_speed", true, Format.PERCENT, 0.1f, 1.5f),
    ADS_MOVE_SPEED("ads_move_speed", true, Format.PERCENT, 0.1f, 1.5f),

    // Ballistics
    MUZZLE_VELOCITY("muzzle_velocity", true, Format.DECIMAL, 10f, 2000f),
    /**
     * Zero, the builder default, makes BallisticMath.trajectory draw a straight line.
     */
    GRAVITY("gravity", false, Format.DECIMAL, 0f, 100f),
    PENETRATION("penetration", true, Format.DECIMAL, 0f, 10f),
    HEADSHOT("headshot", true, Format.MULTIPLIER, 0f, 10f),
    SWAY("sway", false, Format.DECIMAL, 0f, 10f),
    LOUDNESS("loudness", false, Format.BLOCKS, 4f, 256f),

    // Charge weapons
    CHARGE_TIME("charge_time", false, Format.TICKS, 0f, 200f);

    private final String key;
    private final boolean higherIsBetter;
    private final Format format;
    private final float min;
    private final float max;

    Stat(String key, boolean higherIsBetter, Format format, float min, float max) {
        this.key = key;
        this.higherIsBetter = higherIsBetter;
        this.format = format;
        this.min = min;
        this.max = max;
    }

    public String key() {
        return key;
    }

    public boolean higherIsBetter() {
        return higherIsBetter;
    }

    public Format format() {
        return format;
    }

    /**
     * Out-of-range values snap to the nearest bound, e.g. PELLETS turns 0 into 1 and 40 into 32.
     */
    public float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public boolean isIntegral() {
        return format == Format.INTEGER || format == Format.TICKS;
    }

    /**
     * Linear scan that returns null instead of throwing for an unknown key.
     */
    public static Stat byKey(String key) {
        for (Stat s : values()) {
            if (s.key.equals(key)) {
                return s;
            }
        }
        return null;
    }

    public enum Format {
        DECIMAL, INTEGER, TICKS, BLOCKS, DEGREES, PERCENT, MULTIPLIER
    }
}
