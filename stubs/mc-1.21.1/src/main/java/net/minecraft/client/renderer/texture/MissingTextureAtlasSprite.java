// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** The sprite shown where a texture is missing. */
public final class MissingTextureAtlasSprite {
    static final TextureAtlasSprite SPRITE = new TextureAtlasSprite(getLocation());

    private MissingTextureAtlasSprite() {}

    public static ResourceLocation getLocation() { return ResourceLocation.withDefaultNamespace("missingno"); }
}
