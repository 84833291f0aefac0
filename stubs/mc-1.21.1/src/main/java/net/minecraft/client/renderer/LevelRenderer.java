// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The world renderer; the stand-in has no light engine, so every place is fully lit. */
public class LevelRenderer {
    public static int getLightColor(Level level, BlockPos pos) { return LightTexture.FULL_BRIGHT; }
}
