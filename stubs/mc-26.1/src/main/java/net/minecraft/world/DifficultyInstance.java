// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world;

/** The local difficulty at a spot, handed to a mob as it spawns; no caller reads it. */
public class DifficultyInstance {
}
