/*
 * An item with a fixed tier that is shown in its tooltip. After crafting it hands back a one-item
 * copy of itself, so recipes that use it do not use it up.
 */
package com.meltevel.remnants.ballistics.weapon;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A reusable schematic: crafting leaves a single copy behind as remainder. */
public class BlueprintItem extends Item {

    private final int tier;

    public BlueprintItem(Item.Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        // Returns true for every stack, so the crafting grid always asks for a remainder.
        return true;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // `copyWithCount(1)` keeps the stack's components but sets the count to one, since each
        // crafting slot consumes one item at a time.
        return stack.copyWithCount(1);
    }

    /**
     * Gives the same result as `getCraftingRemainingItem`, so both remainder hooks behave alike.
     */
    public ItemStack getRecipeRemainder(ItemStack stack) {
        return stack.copyWithCount(1);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The tier is passed as a format argument, so the translation decides where the number
        // appears.
        tooltip.add(Component.translatable("tooltip.remnants_ballistics.blueprint", tier).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.remnants_ballistics.blueprint_reusable")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
