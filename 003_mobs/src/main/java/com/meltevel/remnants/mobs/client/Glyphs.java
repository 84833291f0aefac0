package com.meltevel.remnants.mobs.client;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** UI symbols drawn from the mod's {@code icons} font.
 *
 * <p>The glyphs lie in three bands at codepoints U+E000 and up: rank crests by ordinal, trait marks
 * by ordinal, and single marks. Each icon is tinted with the color passed in.</p> */
public final class Glyphs {
    public static final FontDescription FONT = new FontDescription.Resource(RemnantMobs.id("icons"));

    /**
     * CREST and TRAIT each get a 16-codepoint band (57360 - 57344 = 16, 57376 - 57360 = 16). A
     * seventeenth rank or trait would land on the next band's glyph.
     */
    public static final char CREST = 57344;   // + Rank ordinal
    public static final char TRAIT = 57360;   // + Trait ordinal
    public static final char SKULL = 57376;
    public static final char MOON = 57377;
    public static final char BRAND = 57378;
    public static final char HEART = 57379;
    public static final char SWORD = 57380;
    public static final char SHIELD = 57381;
    public static final char LENS = 57382;

    private Glyphs() {
    }

    public static MutableComponent icon(char glyph, int color) {
        return Component.literal(String.valueOf(glyph)).withStyle(
                Style.EMPTY.withFont(FONT).withColor(color));
    }

    public static MutableComponent crest(Rank rank) {
        // The char cast is needed because CREST plus an int ordinal is an int.
        return icon((char) (CREST + rank.ordinal()), rank.color());
    }

    public static MutableComponent trait(Trait trait) {
        return icon((char) (TRAIT + trait.ordinal()), trait.color());
    }
}
