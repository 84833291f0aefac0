// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture atlas: the stand-in ships no textures, so every lookup finds the missing sprite. */
public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public TextureAtlasSprite getSprite(ResourceLocation name) { return MissingTextureAtlasSprite.SPRITE; }
}
