package com.meltevel.remnants.ballistics.recipe;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModRecipes;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * An ammo press recipe taking one to three counted ingredients, each from its own input slot.
 *
 * @param ingredients the counted ingredients
 * @param result      the crafted result
 */
public record AmmoPressRecipe(List<CountedIngredient> ingredients,
        class_1799 result) implements class_1860<AmmoPressInput> {

    /** The press input slot count. */
    public static final int SLOTS = 3;

    /** The recipe codec. */
    public static final MapCodec<AmmoPressRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            CountedIngredient.FLAT_CODEC.listOf().validate(l -> !l.isEmpty()
                    && l.size() <= SLOTS
                            ? DataResult.success(l)
                            : DataResult.error(() -> "Ammo press recipes need 1 to " + SLOTS
                                    + " ingredients")).fieldOf("ingredients").forGetter(AmmoPressRecipe::ingredients),
            class_1799.field_24671.fieldOf("result").forGetter(AmmoPressRecipe::result)
    ).apply(inst, AmmoPressRecipe::new));

    /** The recipe network codec. */
    public static final class_9139<class_9129, AmmoPressRecipe> STREAM_CODEC = class_9139.method_56435(
            CountedIngredient.STREAM_CODEC.method_56433(class_9135.method_58000(SLOTS)),
            AmmoPressRecipe::ingredients,
            class_1799.field_48349,
            AmmoPressRecipe::result,
            AmmoPressRecipe::new);

    @Override
    public boolean method_8115(AmmoPressInput input, class_1937 level) {
        // Matches when every ingredient can be given its own slot.
        return assignment(input) != null;
    }

    /** An assignment of distinct slots to the ingredients in order, or null when none exists. */
    public int[] assignment(AmmoPressInput input) {
        // slots[i] receives the input slot chosen for ingredient i. used has one flag per input
        // slot.
        int[] slots = new int[ingredients.size()];
        boolean[] used = new boolean[input.method_59983()];
        // No way to give every ingredient its own slot means no match, before the leftovers are
        // even checked.
        if (!assign(input, 0, slots, used)) {
            return null;
        }
        // Any occupied slot left unassigned means the input does not match.
        for (int i = 0; i < input.method_59983(); i++) {
            if (!used[i] && !input.method_59984(i).method_7960()) {
                return null;
            }
        }
        // An empty ingredient list cannot reach here from the codec, which requires 1 to SLOTS
        // entries.
        return slots;
    }

    /**
     * Depth-first backtracking that tries slots in ascending order, so the first assignment found
     * favours low slot numbers. With three ingredients and three slots, it explores at most 3! = 6
     * complete paths.
     */
    private boolean assign(AmmoPressInput input, int ingredientIndex, int[] slots, boolean[] used) {
        if (ingredientIndex == ingredients.size()) {
            return true;
        }
        CountedIngredient wanted = ingredients.get(ingredientIndex);
        for (int slot = 0; slot < input.method_59983(); slot++) {
            if (used[slot]) {
                continue;
            }
            class_1799 stack = input.method_59984(slot);
            // A stack holding more than count still qualifies. Only a shortfall rejects it.
            if (stack.method_7947() >= wanted.count() && wanted.ingredient().method_8093(stack)) {
                used[slot] = true;
                slots[ingredientIndex] = slot;
                if (assign(input, ingredientIndex + 1, slots, used)) {
                    return true;
                }
                // Frees the slot so a later ingredient can take it. Greedy choice alone fails when
                // A fits slots 0 and 1 but B fits only slot 0.
                used[slot] = false;
            }
        }
        return false;
    }

    @Override
    public class_1799 method_8116(AmmoPressInput input, class_7225.class_7874 registries) {
        // A copy, so changes to the crafted stack leave the recipe's result intact.
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Slots are not laid out as a grid, so any size fits.
        return true;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        // The stored stack itself, not a copy. Changing it alters what every later craft returns.
        return result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        // Counts are dropped here; only each ingredient's item test is listed, in recipe order.
        class_2371<class_1856> list = class_2371.method_10211();
        for (CountedIngredient s : this.ingredients) {
            list.add(s.ingredient());
        }
        return list;
    }

    @Override
    public class_1799 method_17447() {
        return new class_1799((class_1935) ModItems.AMMO_PRESS.get());
    }

    @Override
    public class_1865<?> method_8119() {
        return ModRecipes.AMMO_PRESS_SERIALIZER.get();
    }

    @Override
    public class_3956<?> method_17716() {
        return ModRecipes.AMMO_PRESS_TYPE.get();
    }

    /** Recipe codec glue. */
    public static final class Serializer implements class_1865<AmmoPressRecipe> {

        @Override
        public MapCodec<AmmoPressRecipe> method_53736() {
            return CODEC;
        }

        @Override
        public class_9139<class_9129, AmmoPressRecipe> method_56104() {
            return STREAM_CODEC;
        }
    }
}
