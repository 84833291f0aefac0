// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    /** A recipe file: its {@code type} names the serializer that reads the rest. */
    Codec<Recipe<?>> CODEC = ResourceLocation.CODEC
            .<RecipeSerializer<?>>comapFlatMap(id -> {
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(id);
                return serializer != null ? com.mojang.serialization.DataResult.success(serializer)
                        : com.mojang.serialization.DataResult.error(() -> "Unknown recipe serializer " + id);
            }, BuiltInRegistries.RECIPE_SERIALIZER::getKey)
            .dispatch("type", Recipe::getSerializer, RecipeSerializer::codec);

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }

    /**
     * Minecraft's default toast symbol is a crafting table stack; this stub's default is the empty
     * stack.
     */
    default ItemStack getToastSymbol() { return ItemStack.EMPTY; }
}
