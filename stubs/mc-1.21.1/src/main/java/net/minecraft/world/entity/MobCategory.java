// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
