// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
