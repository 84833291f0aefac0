// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package com.mojang.blaze3d.platform;

/** Input devices and key codes (GLFW numbering). */
public final class InputConstants {
    public static final int KEY_I = 73;
    public static final int KEY_R = 82;
    public static final int KEY_V = 86;

    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
