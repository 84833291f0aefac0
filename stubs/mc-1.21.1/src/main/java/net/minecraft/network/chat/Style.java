// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** Text colour and formats. */
public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    /**
     * Applying RESET does not clear the style here, unlike the game, which returns the empty
     * style.
     */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return new Style(format.getColor(), formats);
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, Set.copyOf(set));
    }
}
