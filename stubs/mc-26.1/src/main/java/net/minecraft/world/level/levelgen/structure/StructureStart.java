// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;

import org.jspecify.annotations.Nullable;

/** One placed structure. */
public record StructureStart(@Nullable Holder<Structure> structure) {
    public static final StructureStart INVALID_START = new StructureStart(null);

    public boolean isValid() { return structure != null; }
}
