/*
 * Holds a levelled mob's data as a record and converts it to and from one string tag. Flags are
 * OR-combined bit values tested with flag. Traits can also travel as an int bitmask keyed by enum
 * ordinal. encode writes the pipe-separated fields in a fixed order, and decode reads them back,
 * accepting missing trailing fields.
 */
package com.meltevel.remnants.mobs.mob;

import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Everything remnants records about a "levelled" mob: its level, rank, traits,
 * a per-mob seed, and a few flags.
 *
 * <p>Stored on the entity as a single string tag. Format:
 * <pre>remnant_mobs:data|level|rank|trait+trait+...|seedHex|flags</pre>
 */
public record MobData(int level, Rank rank, Set<Trait> traits, long seed, int flags) {
    public static final int BRANDED = 1;
    public static final int MINION = 2;
    public static final int PACK_CALLED = 4;
    public static final int SPAWNER = 8;
    public static final int BOSS = 16;
    public static final int MOONLIT = 32;
    public static final int PASSIVE = 64;
    /**
     * WARD_UP sits at bit 16, apart from the low bits 1 through 64 used by the other flags.
     */
    public static final int WARD_UP = 65536;

    /** Prefix marking the data tag. */
    public static final String TAG_PREFIX = "remnant_mobs:data|";

    public MobData {
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, hence the empty
        // branch; either way the record holds its own copy.
        traits = traits.isEmpty() ? EnumSet.noneOf(Trait.class) : EnumSet.copyOf(traits);
    }

    public boolean has(Trait trait) {
        return traits.contains(trait);
    }

    public boolean flag(int flag) {
        return (flags & flag) != 0;
    }

    public MobData withFlag(int flag, boolean on) {
        // Example: flags 5 with flag 4 off gives 5 & ~4 = 1; with flag 2 on it gives 5 | 2 = 7.
        return new MobData(level, rank, traits, seed, on ? flags | flag : flags & ~flag);
    }

    public MobData withLevel(int newLevel) {
        return new MobData(Math.max(0, newLevel), rank, traits, seed, flags);
    }

    public MobData withRank(Rank newRank) {
        return new MobData(level, newRank, traits, seed, flags);
    }

    public MobData withTraits(Set<Trait> newTraits) {
        return new MobData(level, rank, newTraits, seed, flags);
    }

    /** True unless the rank is common. */
    public boolean ranked() {
        return rank != Rank.COMMON;
    }

    /**
     * Each trait sets bit 1 << ordinal, so traits with ordinals 0 and 3 give 1 | 8 = 9;
     * traitsFromMask reverses this.
     */
    public int traitMask() {
        int mask = 0;
        for (Trait trait : traits) {
            mask |= 1 << trait.ordinal();
        }
        return mask;
    }

    public static Set<Trait> traitsFromMask(int mask) {
        EnumSet<Trait> set = EnumSet.noneOf(Trait.class);
        for (Trait trait : Trait.values()) {
            if ((mask & (1 << trait.ordinal())) != 0) {
                set.add(trait);
            }
        }
        return set;
    }

    public List<Trait> traitList() {
        return new ArrayList<>(traits);
    }

    public String encode() {
        StringBuilder traitKeys = new StringBuilder();
        for (Trait trait : traits) {
            if (!traitKeys.isEmpty()) {
                traitKeys.append('+');
            }
            traitKeys.append(trait.key());
        }
        return TAG_PREFIX + level + "|" + rank.key() + "|" + traitKeys + "|" + Long.toHexString(seed) + "|" + flags;
    }

    public static @Nullable MobData decode(String tag) {
        if (!tag.startsWith(TAG_PREFIX)) {
            return null;
        }
        // The -1 limit keeps trailing empty fields, so an empty trait field still occupies
        // parts[2] and later indexes stay aligned.
        String[] parts = tag.substring(TAG_PREFIX.length()).split("\\|", -1);
        if (parts.length < 2) {
            return null;
        }
        try {
            int level = Math.max(0, Integer.parseInt(parts[0]));
            // A null from Rank.byKey falls back to COMMON below instead of failing the decode.
            Rank rank = Rank.byKey(parts[1]);
            EnumSet<Trait> traits = EnumSet.noneOf(Trait.class);
            if (parts.length > 2 && !parts[2].isEmpty()) {
                for (String key : parts[2].split("\\+")) {
                    Trait trait = Trait.byKey(key);
                    // Unknown trait keys are skipped, so the remaining traits still decode.
                    if (trait != null) {
                        traits.add(trait);
                    }
                }
            }
            // The seed is read back as unsigned hex, matching Long.toHexString, so -1 round-trips
            // through ffffffffffffffff; a missing field gives 0.
            long seed = parts.length > 3 && !parts[3].isEmpty() ? Long.parseUnsignedLong(parts[3].toLowerCase(Locale.ROOT), 16) : 0;
            int flags = parts.length > 4 && !parts[4].isEmpty() ? Integer.parseInt(parts[4]) : 0;
            return new MobData(level, rank == null ? Rank.COMMON : rank, traits, seed, flags);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
