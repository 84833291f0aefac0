/*
 * Unit tests for the ammo press recipe, with no game running: how it assigns recipe ingredients to
 * press slots, and how counted ingredients and recipe files are decoded. Vanilla registries are
 * bootstrapped once before any test. Helpers then turn stacks into an input and JSON text into a
 * counted ingredient. The tests check assignments, matches and codec errors against those.
 */
package com.meltevel.remnants.ballistics.recipe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ammo press's matching: each counted ingredient in a slot of its own, nothing else in the press. */
class AmmoPressRulesTest {

    @BeforeAll
    static void vanilla() {
        // Registers the vanilla items so that Items constants and Ingredient.of work outside a
        // running game.
        Bootstrap.bootStrap();
    }

    static AmmoPressInput input(ItemStack... stacks) {
        // The list keeps argument order, so argument i is press slot i; List.of refuses null,
        // which is why empty slots are passed as ItemStack.EMPTY.
        return new AmmoPressInput(List.of(stacks));
    }

    static CountedIngredient decode(String json) {
        // getOrThrow turns a decode error into an exception, so a bad JSON string fails the test
        // at once.
        return CountedIngredient.FLAT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    @Test
    void assignmentBacktracksAndLeavesNoStrayStack() {
        // The first ingredient takes gunpowder or copper; the second only gunpowder: the first must yield slot 0.
        AmmoPressRecipe recipe = new AmmoPressRecipe(List.of(
                new CountedIngredient(Ingredient.of(Items.GUNPOWDER, Items.COPPER_INGOT), 1),
                new CountedIngredient(Ingredient.of(Items.GUNPOWDER), 2)), new ItemStack(Items.IRON_INGOT));
        // The array holds, for each ingredient in recipe order, the slot it takes: the first takes
        // the copper in slot 2 and the second the five gunpowder in slot 0. A stack larger than
        // the count still qualifies (5 for a count of 2).
        assertArrayEquals(new int[] {2, 0}, recipe.assignment(input(new ItemStack(Items.GUNPOWDER, 5), ItemStack.EMPTY, new ItemStack(Items.COPPER_INGOT))));
        // Only the two-gunpowder stack meets the second ingredient's count of 2, so the single
        // gunpowder must serve the first ingredient; the level argument is passed as null.
        assertTrue(recipe.matches(input(new ItemStack(Items.GUNPOWDER, 2), new ItemStack(Items.GUNPOWDER), ItemStack.EMPTY), null));
        // One gunpowder cannot meet a count of 2, and copper is refused by the gunpowder-only
        // ingredient, so no assignment exists.
        assertNull(recipe.assignment(input(new ItemStack(Items.GUNPOWDER, 1), new ItemStack(Items.COPPER_INGOT), ItemStack.EMPTY)), "a shortfall");
        // Both ingredients could be met, but the paper is claimed by neither, and that alone makes
        // the assignment null.
        assertNull(recipe.assignment(input(new ItemStack(Items.GUNPOWDER, 2), new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.PAPER))), "a stray stack");
        assertFalse(recipe.matches(input(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY), null));
    }

    @Test
    void countedIngredientsAndRecipeFiles() {
        // A count written in the JSON is kept as given.
        assertEquals(3, decode("{\"item\": \"minecraft:gunpowder\", \"count\": 3}").count());
        CountedIngredient plain = decode("{\"item\": \"minecraft:gunpowder\"}");
        assertEquals(1, plain.count());
        // Encoding a count of 1 writes no count field, so a file that left the count out encodes
        // back to the same JSON.
        assertEquals(JsonParser.parseString("{\"item\": \"minecraft:gunpowder\"}"),
                CountedIngredient.FLAT_CODEC.encodeStart(JsonOps.INSTANCE, plain).getOrThrow());
        // A count of zero is a decode error, not an empty requirement.
        assertTrue(CountedIngredient.FLAT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"item\": \"minecraft:gunpowder\", \"count\": 0}")).isError());
        // A JSON array decodes as a single ingredient that accepts any of its entries, with the
        // default count of 1.
        CountedIngredient either = decode("[{\"item\": \"minecraft:gunpowder\"}, {\"item\": \"minecraft:paper\"}]");
        assertTrue(either.ingredient().test(new ItemStack(Items.PAPER)) && either.count() == 1);

        String ingredient = "{\"item\": \"minecraft:paper\"}";
        // A recipe with no ingredients is rejected.
        assertTrue(AmmoPressRecipe.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"ingredients\": [], \"result\": {\"id\": \"minecraft:paper\"}}")).isError());
        // Four ingredients are rejected too, so the list's upper bound lies below four.
        assertTrue(AmmoPressRecipe.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"ingredients\": ["
                + String.join(", ", ingredient, ingredient, ingredient, ingredient) + "], \"result\": {\"id\": \"minecraft:paper\"}}")).isError());
    }
}
