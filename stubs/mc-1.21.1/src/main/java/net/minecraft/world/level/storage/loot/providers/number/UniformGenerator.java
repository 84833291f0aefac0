// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

/** A number drawn evenly between two bounds; whole numbers include both. */
public record UniformGenerator(float min, float max) implements NumberProvider {
    @Override public float getFloat(LootContext context) { return min + context.getRandom().nextFloat() * (max - min); }
    @Override public int getInt(LootContext context) { return Math.round(min) + context.getRandom().nextInt(Math.round(max) - Math.round(min) + 1); }
}
