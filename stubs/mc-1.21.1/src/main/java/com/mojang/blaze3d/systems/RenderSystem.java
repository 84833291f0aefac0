// Stand-in for Minecraft 1.21.1 (blaze3d): only what the mods call.
package com.mojang.blaze3d.systems;

/** The render state; the stand-in draws nothing, so blending has no effect. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}
    public static void disableBlend() {}
}
