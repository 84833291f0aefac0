/*
 * Lists the sixteen traits, each with a config key and a display color, and maps keys and integer
 * ids back to traits. Ids are ordinals, so reordering the constants changes what every id refers
 * to.
 */
package com.meltevel.remnants.mobs.content;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/** Traits a ranked mob can roll. Ids are the ordinals. */
public enum Trait {
    VAMPIRIC("vampiric", 0xD23246),
    FROSTBITE("frostbite", 0x8FD8FF),
    INFERNAL("infernal", 0xFF7A1A),
    VENOMOUS("venomous", 0x6CCB3A),
    WITHERING("withering", 0x8C8C9C),
    BERSERK("berserk", 0xE8492E),
    CRUSHING("crushing", 0xC49A62),
    JUGGERNAUT("juggernaut", 0xA6A6B8),
    THORNSKIN("thornskin", 0x4FAF48),
    WARDED("warded", 0xF2D46B),
    REGENERATING("regenerating", 0xF58FB0),
    DEFLECTING("deflecting", 0xC8E8FF),
    SWIFT("swift", 0x9FE8E0),
    BLINKING("blinking", 0xB060FF),
    PACKLEADER("packleader", 0xE0A85C),
    VOLATILE("volatile", 0xFF5A2E);

    private final String key;
    private final int color;

    Trait(String key, int color) {
        this.key = key;
        this.color = color;
    }

    public String key() {
        return key;
    }

    public int color() {
        return color;
    }

    public String translationKey() {
        return "trait.remnant_mobs." + key;
    }

    /**
     * For example, Vampiric gives "trait.remnant_mobs.vampiric.desc".
     */
    public String descriptionKey() {
        return translationKey() + ".desc";
    }

    /** Pairs that must never roll together. Checked both ways. */
    public boolean conflictsWith(Trait other) {
        // Only these two pairs conflict; pair() tests both orders, so a.conflictsWith(b) always
        // equals b.conflictsWith(a).
        return pair(this, other, INFERNAL, FROSTBITE) || pair(this, other, SWIFT, JUGGERNAUT);
    }

    private static boolean pair(Trait a, Trait b, Trait x, Trait y) {
        return (a == x && b == y) || (a == y && b == x);
    }

    /**
     * Case is ignored, so "Vampiric" finds VAMPIRIC; an unknown key returns null, which callers
     * must handle.
     */
    public static @Nullable Trait byKey(String key) {
        String wanted = key.toLowerCase(Locale.ROOT);
        for (Trait trait : values()) {
            if (trait.key.equals(wanted)) return trait;
        }
        return null;
    }

    /**
     * The id is range-checked: with sixteen constants, 0 to 15 return a trait, while -1 or 16
     * return null.
     */
    public static @Nullable Trait byId(int id) {
        Trait[] values = values();
        return id >= 0 && id < values.length ? values[id] : null;
    }
}
