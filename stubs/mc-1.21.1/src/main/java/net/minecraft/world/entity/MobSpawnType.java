// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType { MOB_SUMMONED }
