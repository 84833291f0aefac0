// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.material;

/** A fluid that spreads (the stand-in does not make it flow). */
public class FlowingFluid extends Fluid {}
