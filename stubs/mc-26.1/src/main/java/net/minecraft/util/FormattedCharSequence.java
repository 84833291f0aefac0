// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.util;

/** A run of styled text ready to draw, as a line wrapped by Font.split. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
