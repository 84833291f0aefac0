// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Data a block keeps at its position, made when the block is placed. */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;

    protected BlockEntity(BlockPos pos) {
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() { return worldPosition; }
    public void setLevel(Level level) { this.level = level; }
}
