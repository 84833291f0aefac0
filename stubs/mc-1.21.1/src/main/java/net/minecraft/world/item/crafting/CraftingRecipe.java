// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** A recipe of the crafting grid. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    ItemStack result();

    @Override default ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result().copy(); }
    @Override default ItemStack getResultItem(HolderLookup.Provider registries) { return result(); }
    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
