package com.meltevel.remnants.mobs.content;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/** Difficulty ranks. Order matters: a numerically higher rank is a higher tier,
 *  so {@code min_rank} in the configs filters trivially. */
public enum Rank {
    /**
     * Declaration order is the tier. Reordering changes tier(), atLeast(), next(), byTier() and
     * every min_rank filter.
     */
    COMMON("common", 0xCFC8B8),
    VETERAN("veteran", 0x9BC46A),
    ELITE("elite", 0x5FA8E8),
    CHAMPION("champion", 0xB57BEB),
    REMNANT("remnant", 0xF0A43A);

    private final String key;
    private final int color;

    Rank(String key, int color) {
        this.key = key;
        this.color = color;
    }

    public String key() {
        return key;
    }

    /** Display color for name plates and names. */
    public int color() {
        return color;
    }

    /** Numeric tier, the rank's position in the order above. */
    public int tier() {
        return ordinal();
    }

    public String translationKey() {
        return "rank.remnant_mobs." + key;
    }

    /** Entity tag form of the rank. */
    public String entityTag() {
        return "remnant_mobs." + key;
    }

    public Rank next() {
        // REMNANT is the cap; next() never runs past it.
        return this == REMNANT ? REMNANT : values()[ordinal() + 1];
    }

    public boolean atLeast(Rank other) {
        return ordinal() >= other.ordinal();
    }

    public static @Nullable Rank byKey(String key) {
        // Matching ignores case. Unknown keys give null and callers choose the fallback.
        String wanted = key.toLowerCase(Locale.ROOT);
        for (Rank rank : values()) {
            if (rank.key.equals(wanted)) return rank;
        }
        return null;
    }

    public static Rank byTier(int tier) {
        Rank[] values = values();
        // Out-of-range tiers clamp: byTier(-3) is COMMON and byTier(9) is REMNANT.
        return values[Math.max(0, Math.min(values.length - 1, tier))];
    }
}
