// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
