// Stand-in for Minecraft 1.21.1 (blaze3d): only what the mods call.
package com.mojang.blaze3d.platform;

/** The game window: 854 x 480 pixels at GUI scale 2. */
public class Window {
    public int getWidth() { return 854; }
    public int getHeight() { return 480; }
    public int getGuiScaledWidth() { return getWidth() / 2; }
    public int getGuiScaledHeight() { return getHeight() / 2; }
}
