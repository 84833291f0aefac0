// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

/** A kind of structure; its placed pieces are StructureStarts. */
public abstract class Structure {}
