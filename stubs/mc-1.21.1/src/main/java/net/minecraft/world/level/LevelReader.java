// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level;

/** A readable world. */
public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
