package com.meltevel.remnants.ballistics.weapon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** A reusable schematic: crafting leaves a single copy behind as remainder. */
public class BlueprintItem extends class_1792 {

    private final int tier;

    public BlueprintItem(class_1792.class_1793 properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    /**
     * True for every stack, so every craft that uses a blueprint gets a remainder.
     */
    public boolean hasCraftingRemainingItem(class_1799 stack) {
        return true;
    }

    public class_1799 getCraftingRemainingItem(class_1799 stack) {
        // Must match getRecipeRemainder so both remainder paths leave the same stack.
        return stack.method_46651(1);
    }

    public class_1799 getRecipeRemainder(class_1799 stack) {
        return stack.method_46651(1);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // The tier is passed to the translation as its argument.
        tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.blueprint", tier).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.blueprint_reusable")
                .method_27692(class_124.field_1063));
    }
}
