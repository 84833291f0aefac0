/*
 * Describes an ammo press recipe as one to three ingredients, each with a minimum count, plus a
 * result, and decides whether a press input matches it by giving each ingredient a slot of its
 * own. CODEC rejects ingredient lists that are empty or longer than SLOTS, and STREAM_CODEC caps
 * the list at SLOTS when reading. matches calls assignment, which runs the recursive assign search
 * and then checks that no filled slot was left over. The array it returns gives, for each
 * ingredient in order, the slot that ingredient took.
 */
package com.meltevel.remnants.ballistics.recipe;

import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModRecipes;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * An ammo press recipe taking one to three counted ingredients, each from its own input slot.
 *
 * @param ingredients the counted ingredients
 * @param result      the crafted result
 */
public record AmmoPressRecipe(List<CountedIngredient> ingredients,
        ItemStack result) implements Recipe<AmmoPressInput> {

    /** The press input slot count. */
    public static final int SLOTS = 3;

    /** The recipe codec. */
    public static final MapCodec<AmmoPressRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            CountedIngredient.FLAT_CODEC.listOf().validate(l -> !l.isEmpty()
                    && l.size() <= SLOTS
                            ? DataResult.success(l)
                            : DataResult.error(() -> "Ammo press recipes need 1 to " + SLOTS
                                    + " ingredients")).fieldOf("ingredients").forGetter(AmmoPressRecipe::ingredients),
            ItemStack.CODEC.fieldOf("result").forGetter(AmmoPressRecipe::result)
    ).apply(inst, AmmoPressRecipe::new));

    /** The recipe network codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, AmmoPressRecipe> STREAM_CODEC = StreamCodec.composite(
            CountedIngredient.STREAM_CODEC.apply(ByteBufCodecs.list(SLOTS)),
            AmmoPressRecipe::ingredients,
            ItemStack.STREAM_CODEC,
            AmmoPressRecipe::result,
            AmmoPressRecipe::new);

    @Override
    public boolean matches(AmmoPressInput input, Level level) {
        // Matches when every ingredient can be given its own slot.
        return assignment(input) != null;
    }

    /** An assignment of distinct slots to the ingredients in order, or null when none exists. */
    public int[] assignment(AmmoPressInput input) {
        // slots[i] will hold the slot chosen for ingredient i, and used marks slots already taken
        // so that no slot serves two ingredients.
        int[] slots = new int[ingredients.size()];
        boolean[] used = new boolean[input.size()];
        if (!assign(input, 0, slots, used)) {
            return null;
        }
        // Any occupied slot left unassigned means the input does not match.
        for (int i = 0; i < input.size(); i++) {
            // Extra items make the input fail: a recipe with one ingredient returns null when two
            // slots hold stacks, even if the first stack fits.
            if (!used[i] && !input.getItem(i).isEmpty()) {
                return null;
            }
        }
        return slots;
    }

    /**
     * Backtracking search that tries each free slot for the current ingredient, recurses for the
     * next one, and frees the slot again if the rest cannot be placed. Example: ingredient A
     * accepts gunpowder or brass and B accepts only gunpowder, with gunpowder in slot 0 and brass
     * in slot 1. A first takes slot 0 and B finds nothing, so A moves to slot 1 and B takes slot
     * 0, giving [1, 0].
     */
    private boolean assign(AmmoPressInput input, int ingredientIndex, int[] slots, boolean[] used) {
        if (ingredientIndex == ingredients.size()) {
            return true;
        }
        CountedIngredient wanted = ingredients.get(ingredientIndex);
        for (int slot = 0; slot < input.size(); slot++) {
            if (used[slot]) {
                continue;
            }
            ItemStack stack = input.getItem(slot);
            // A stack qualifies only if it holds at least the required count; an empty stack has
            // count 0, so it fails any count of 1 or more.
            if (stack.getCount() >= wanted.count() && wanted.ingredient().test(stack)) {
                used[slot] = true;
                slots[ingredientIndex] = slot;
                if (assign(input, ingredientIndex + 1, slots, used)) {
                    return true;
                }
                // Clearing the mark lets later branches use this slot.
                used[slot] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(AmmoPressInput input, HolderLookup.Provider registries) {
        // Copied so each craft gets its own stack and callers cannot alter the stored result
        // through it.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The press has fixed slots rather than a grid, so any grid size is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Counts are dropped here; only the ingredients are listed, in recipe order.
        NonNullList<Ingredient> list = NonNullList.create();
        for (CountedIngredient s : this.ingredients) {
            list.add(s.ingredient());
        }
        return list;
    }

    @Override
    public ItemStack getToastSymbol() {
        return new ItemStack(ModItems.AMMO_PRESS.get());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.AMMO_PRESS_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.AMMO_PRESS_TYPE.get();
    }

    /** Recipe codec glue. */
    public static final class Serializer implements RecipeSerializer<AmmoPressRecipe> {

        @Override
        public MapCodec<AmmoPressRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, AmmoPressRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
