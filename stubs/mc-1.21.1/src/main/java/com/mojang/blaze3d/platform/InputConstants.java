// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package com.mojang.blaze3d.platform;

/** Input devices and key codes (GLFW numbering). */
public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
