// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/** One placed structure and the box its pieces fill. */
public record StructureStart(@Nullable Holder<Structure> structure, AABB box) {
    public static final StructureStart INVALID_START = new StructureStart(null, new AABB(0, 0, 0, 0, 0, 0));

    public boolean isValid() { return structure != null; }
    public boolean contains(BlockPos pos) { return box.contains(pos.getCenter()); }
}
