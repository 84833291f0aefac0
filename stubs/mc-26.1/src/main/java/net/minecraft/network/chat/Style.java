// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

/** Colour and formats of a piece of text. */
public record Style(@Nullable Integer color, Set<ChatFormatting> formats, @Nullable FontDescription font) {
    public static final Style EMPTY = new Style(null, Set.of(), null);

    public Style withColor(int rgb) { return new Style(rgb, formats, font); }
    public Style withFont(FontDescription font) { return new Style(color, formats, font); }
    public Style withBold(boolean bold) {
        if (bold) return applyFormat(ChatFormatting.BOLD);
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.remove(ChatFormatting.BOLD);
        return new Style(color, set, font);
    }
    public Style withColor(ChatFormatting format) { return applyFormat(format); }
    /**
     * RESET is not a colour, so here it joins the formats, whereas the game's applyFormat returns
     * the empty style for it.
     */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return new Style(format.getColor(), formats, font);
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set, font);
    }
}
