// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The game font: every character is 6 pixels wide and a line 9 high. */
public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * CHAR_WIDTH; }
    public int width(Component text) { return width(text(text)); }

    /** The text a component shows. */
    public String text(Component component) { return component.getString(); }
}
