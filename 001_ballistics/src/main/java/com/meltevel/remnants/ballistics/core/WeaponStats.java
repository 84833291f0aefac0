package com.meltevel.remnants.ballistics.core;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Immutable stat sheet. A base profile combined with a modifier list yields
 * the effective stats. Deterministic: the same base and modifiers always
 * produce the same result.
 */
public final class WeaponStats {

    /**
     * Cached because values() returns a fresh array on every call. Every sheet holds one slot per
     * constant, indexed by ordinal.
     */
    private static final Stat[] STATS = Stat.values();

    private final float[] values;

    private WeaponStats(float[] values) {
        // Every caller hands over a fresh array that nothing else holds, which keeps sheets
        // immutable.
        this.values = values;
    }

    /** Start a stat sheet; every untouched stat keeps the neutral baseline. */
    public static Builder builder() {
        return new Builder();
    }

    public float get(Stat stat) {
        return values[stat.ordinal()];
    }

    public int getInt(Stat stat) {
        // Math.round rounds half up, so 2.5 reads as 3.
        return Math.round(values[stat.ordinal()]);
    }

    /**
     * Returns a new sheet with all modifiers applied and each stat clamped to
     * its valid range: first all ADD modifiers (summed), then all MULTIPLY
     * modifiers (summed, then applied as factor = 1 + sum, never below 0).
     * Summing before applying keeps order independence while avoiding
     * compounding (two -10% perks are exactly -20%).
     */
    public WeaponStats with(Iterable<StatModifier> modifiers) {
        float[] add = new float[STATS.length];
        float[] mul = new float[STATS.length];
        boolean any = false;
        for (StatModifier m : modifiers) {
            any = true;
            if (m.op() == StatModifier.Op.ADD) {
                add[m.stat().ordinal()] += m.value();
            } else {
                mul[m.stat().ordinal()] += m.value();
            }
        }
        // Only an empty list returns this. A list of zero-valued modifiers still produces a new,
        // re-clamped sheet.
        if (!any) {
            return this;
        }
        float[] out = new float[STATS.length];
        for (int i = 0; i < STATS.length; i++) {
            // Example: fire rate 400 with an ADD of +40 and two MULTIPLY of -0.1 gives 440 * 0.8 =
            // 352. A summed multiplier at or below -1 zeroes the stat before clamping raises it to
            // the minimum.
            float v = (values[i] + add[i]) * Math.max(0f, 1f + mul[i]);
            out[i] = STATS[i].clamp(v);
        }
        return new WeaponStats(out);
    }

    /**
     * Scales one stat by a factor and re-clamps it.
     */
    public WeaponStats scaled(Stat stat, float factor) {
        // A factor of exactly 1 returns this instance and skips the copy.
        if (factor == 1f) {
            return this;
        }
        float[] out = values.clone();
        out[stat.ordinal()] = stat.clamp(out[stat.ordinal()] * factor);
        return new WeaponStats(out);
    }

    /** Returns a copy with one stat replaced and clamped. */
    public WeaponStats withValue(Stat stat, float value) {
        float[] out = values.clone();
        out[stat.ordinal()] = stat.clamp(value);
        return new WeaponStats(out);
    }

    /**
     * Ticks between shots, derived from the canonical fire_rate (rounds per
     * minute). 20 ticks per second, so 400 RPM is one shot every 3 ticks.
     */
    public double ticksPerShot() {
        // The result can be fractional: 600 RPM gives 2 ticks, 450 RPM gives about 2.67.
        return 1200.0 / Math.max(1f, get(Stat.FIRE_RATE));
    }

    public Map<Stat, Float> asMap() {
        // A fresh map is built on each call, so edits to it do not reach the sheet.
        Map<Stat, Float> map = new EnumMap<>(Stat.class);
        for (Stat s : STATS) {
            map.put(s, values[s.ordinal()]);
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares floats by bit pattern, so 0.0 and -0.0 differ and NaN equals NaN.
        return o instanceof WeaponStats other && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("WeaponStats{");
        for (Stat s : STATS) {
            sb.append(s.key()).append('=').append(values[s.ordinal()]).append(' ');
        }
        return sb.append('}').toString();
    }

    public static final class Builder {
        private final float[] values = new float[STATS.length];

        /**
         * A Stat constant not set here stays at a raw, unclamped 0 in built sheets, so each new
         * constant needs a baseline line.
         */
        private Builder() {
            // Neutral baseline.
            set(Stat.DAMAGE, 5f);
            set(Stat.PELLETS, 1f);
            set(Stat.FIRE_RATE, 400f);
            set(Stat.MAGAZINE, 15f);
            set(Stat.RELOAD_TIME, 30f);
            set(Stat.EMPTY_RELOAD_TIME, 38f);
            set(Stat.FALLOFF_START, 24f);
            set(Stat.FALLOFF_END, 64f);
            set(Stat.MIN_DAMAGE, 0.5f);
            set(Stat.MAX_RANGE, 128f);
            set(Stat.HIP_SPREAD, 2.5f);
            set(Stat.ADS_SPREAD, 0.3f);
            set(Stat.MOVE_SPREAD, 1.5f);
            set(Stat.BLOOM, 0.4f);
            set(Stat.MAX_BLOOM, 4.0f);
            set(Stat.BLOOM_RECOVERY, 12.0f);
            set(Stat.RECOIL_VERTICAL, 1.5f);
            set(Stat.RECOIL_HORIZONTAL, 0.5f);
            set(Stat.RECOIL_RECOVERY, 0.6f);
            set(Stat.KICK, 1.0f);
            set(Stat.ADS_TIME, 5f);
            set(Stat.ZOOM, 1.15f);
            set(Stat.MOVE_SPEED, 1.0f);
            set(Stat.ADS_MOVE_SPEED, 0.75f);
            set(Stat.MUZZLE_VELOCITY, 400f);
            set(Stat.GRAVITY, 0f);
            set(Stat.PENETRATION, 0.5f);
            set(Stat.HEADSHOT, 1.0f);
            set(Stat.SWAY, 1.0f);
            set(Stat.LOUDNESS, 64f);
            set(Stat.CHARGE_TIME, 0f);
        }

        public Builder set(Stat stat, float value) {
            // Out-of-range inputs are silently clamped.
            values[stat.ordinal()] = stat.clamp(value);
            return this;
        }

        public WeaponStats build() {
            // Cloned so later set calls on this builder do not change sheets already built.
            return new WeaponStats(values.clone());
        }
    }
}
