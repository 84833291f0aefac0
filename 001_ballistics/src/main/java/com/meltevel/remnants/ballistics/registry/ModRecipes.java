package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.recipe.AmmoPressRecipe;

import net.minecraft.class_1865;
import net.minecraft.class_3956;
import net.minecraft.class_7924;

/** The mod recipe types and serializers. */
public final class ModRecipes {

    /** The ammo press recipe type. */
    public static final RegistryHolder<class_3956<AmmoPressRecipe>> AMMO_PRESS_TYPE = Registrar.register(
            class_7924.field_41217,
            "ammo_press",
            () -> new class_3956<AmmoPressRecipe>() {

                @Override
                public String toString() {
                    // Without this, the anonymous type would print Object's default class name and
                    // hash. It shows the namespaced id instead.
                    return RemnantsBallistics.id("ammo_press").toString();
                }
            });

    /** The ammo press recipe serializer. */
    public static final RegistryHolder<class_1865<AmmoPressRecipe>> AMMO_PRESS_SERIALIZER = Registrar
            .register(class_7924.field_41216, "ammo_press", AmmoPressRecipe.Serializer::new);

    private ModRecipes() {}

    /**
     * Empty on purpose; calling it loads the class so the recipe type and serializer register.
     */
    static void init() {}
}
