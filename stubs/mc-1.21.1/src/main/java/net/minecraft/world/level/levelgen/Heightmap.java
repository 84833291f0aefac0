// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.levelgen;

/** Which blocks count as the top of a column; the level finds the top ({@code Level#getHeightmapPos}). */
public class Heightmap {
    private Heightmap() {}

    public enum Types {
        /** The highest block that stops movement or holds a fluid, leaves aside. */
        MOTION_BLOCKING_NO_LEAVES
    }
}
