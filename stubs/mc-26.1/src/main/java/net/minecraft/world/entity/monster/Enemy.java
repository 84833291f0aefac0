// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {}
