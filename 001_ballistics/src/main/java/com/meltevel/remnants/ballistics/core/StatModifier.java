package com.meltevel.remnants.ballistics.core;

import java.util.Objects;

/**
 * A single modifier on one stat. Bonuses and penalties are expressed as sets
 * of these, so application order and clamping live in one place.
 *
 * @param op    ADD adds a flat amount; MULTIPLY scales by (1 + value), so
 *              +0.08 is an 8% bonus and -0.25 is a 25% penalty.
 * @param value the modifier payload in stat-native units (blocks, %, s, ...)
 */
public record StatModifier(Stat stat, Op op, float value) {

    public enum Op {
        ADD,
        MULTIPLY
    }

    public StatModifier {
        Objects.requireNonNull(stat, "stat");
        Objects.requireNonNull(op, "op");
        // Rejecting NaN and infinities keeps the sums in WeaponStats.with finite.
        if (!Float.isFinite(value)) {
            throw new IllegalArgumentException("Non-finite modifier for " + stat);
        }
    }

    public static StatModifier add(Stat stat, float value) {
        return new StatModifier(stat, Op.ADD, value);
    }

    /**
     * The payload is a fraction, not a whole percent: percent(stat, 0.08) is +8%.
     */
    public static StatModifier percent(Stat stat, float percent) {
        return new StatModifier(stat, Op.MULTIPLY, percent);
    }

    /**
     * True if the modifier moves the stat in its better direction: a positive
     * payload helps a higher-is-better stat, a non-positive one helps a
     * lower-is-better stat. The same rule applies to ADD and MULTIPLY.
     */
    public boolean isBeneficial() {
        // Zero counts as not increasing, so a zero payload reads as beneficial for lower-is-better
        // stats only.
        boolean increases = value > 0f;
        return increases == stat.higherIsBetter();
    }
}
