// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core.particles;

/** A particle to show, with its settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
