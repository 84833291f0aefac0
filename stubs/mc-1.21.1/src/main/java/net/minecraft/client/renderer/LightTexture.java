// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

/** The light map; packed light coordinates. */
public final class LightTexture {
    public static final int FULL_BRIGHT = 0x00F000F0;

    private LightTexture() {}
}
