// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.crafting;

/** A kind of recipe, looked up by the station that crafts it. */
public interface RecipeType<T extends Recipe<?>> {}
