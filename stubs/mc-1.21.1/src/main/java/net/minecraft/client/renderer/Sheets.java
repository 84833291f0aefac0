// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

/** The render types of the atlas sheets. */
public final class Sheets {
    private Sheets() {}

    public static RenderType cutoutBlockSheet() { return RenderType.entityCutout(TextureAtlas.LOCATION_BLOCKS); }
}
