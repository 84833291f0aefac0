// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.flag;

import java.util.Set;

/** The experimental features a thing needs. */
public record FeatureFlagSet(Set<String> flags) {}
