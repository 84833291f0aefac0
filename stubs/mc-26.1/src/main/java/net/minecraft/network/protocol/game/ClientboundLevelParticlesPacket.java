// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.game;

public record ClientboundLevelParticlesPacket(net.minecraft.core.particles.ParticleOptions particle, boolean force, double x, double y, double z, float xDist, float yDist, float zDist, float speed, int count) implements net.minecraft.network.protocol.Packet<Object> {}
