// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle of a size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
