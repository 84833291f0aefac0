// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.particle;

/** How a particle is drawn. */
public enum ParticleRenderType { PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT }
