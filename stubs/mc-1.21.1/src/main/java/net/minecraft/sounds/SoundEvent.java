// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id; how far it carries depends on its volume. */
public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation getLocation() { return location; }
}
