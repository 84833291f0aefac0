// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.material;

/** A kind of fluid. */
public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() { return defaultState; }
}
