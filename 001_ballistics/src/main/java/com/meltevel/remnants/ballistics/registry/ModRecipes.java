/*
 * Registers the ammo press recipe type and its serializer under the same name, ammo_press.
 * AmmoPressRecipe.getType and getSerializer return these holders, and init loads the class so the
 * registrations run.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.recipe.AmmoPressRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** The mod recipe types and serializers. */
public final class ModRecipes {

    /** The ammo press recipe type. */
    public static final RegistryHolder<RecipeType<AmmoPressRecipe>> AMMO_PRESS_TYPE = Registrar.register(
            Registries.RECIPE_TYPE,
            "ammo_press",
            () -> new RecipeType<AmmoPressRecipe>() {

                @Override
                public String toString() {
                    // Makes printing the type show the mod-namespaced id built by
                    // RemnantsBallistics.id.
                    return RemnantsBallistics.id("ammo_press").toString();
                }
            });

    /** The ammo press recipe serializer. */
    public static final RegistryHolder<RecipeSerializer<AmmoPressRecipe>> AMMO_PRESS_SERIALIZER = Registrar
            .register(Registries.RECIPE_SERIALIZER, "ammo_press", AmmoPressRecipe.Serializer::new);

    private ModRecipes() {}

    static void init() {}
}
