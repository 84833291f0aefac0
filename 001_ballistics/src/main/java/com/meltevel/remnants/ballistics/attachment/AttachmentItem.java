/*
 * Wraps one AttachmentDefinition as an item and turns its fields into display text. The name takes
 * the rarity's colour, and the tooltip is built top to bottom: slot, zoom if any, at most one
 * muzzle line, a cosmetic note for skins, one line per stat modifier through StatText, the
 * categories it fits and a magazine-fed note.
 */
package com.meltevel.remnants.ballistics.attachment;

import com.meltevel.remnants.ballistics.core.StatModifier;
import com.meltevel.remnants.ballistics.weapon.StatText;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Item for an attachment or skin: the name is coloured by rarity and the tooltip describes the
 * slot, optic zoom, muzzle effect, stat modifiers and the weapon categories it fits.
 */
public class AttachmentItem extends Item {
    private final AttachmentDefinition definition;

    public AttachmentItem(Item.Properties properties, AttachmentDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    public AttachmentDefinition definition() {
        return definition;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Builds the name from the item's description id and colours it with the definition's
        // rarity, so the displayed name reflects its tier wherever it appears.
        return Component.translatable(this.getDescriptionId(stack)).withStyle(definition.rarity().color());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.translatable(definition.slot().translationKey())
                .withStyle(ChatFormatting.GOLD));
        if (definition.zoom() > 0) {
            // Formats with one decimal under Locale.ROOT, so a zoom of 4f shows as 4.0 whatever
            // the client language; the builder default of 0 adds no line.
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.zoom",
                            String.format(Locale.ROOT, "%.1f", definition.zoom()))
                    .withStyle(ChatFormatting.AQUA));
        }
        // Suppressed is checked first because suppressed() also sets hidesFlash; the else keeps a
        // suppressor from showing both muzzle lines.
        if (definition.suppressed()) {
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.suppressed")
                    .withStyle(ChatFormatting.AQUA));
        } else if (definition.hidesFlash()) {
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.hides_flash")
                    .withStyle(ChatFormatting.AQUA));
        }
        if (definition.slot() == AttachmentSlot.SKIN) {
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.cosmetic")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        for (StatModifier m : definition.modifiers()) {
            tooltip.add(StatText.modifier(m));
        }
        // Sorts categories in enum declaration order before translating, giving a stable list even
        // though Set.copyOf has no fixed iteration order; a definition narrowed to no categories
        // still prints the fits line, empty.
        String fits = definition.categories().stream()
                .sorted()
                .map(WeaponCategory::translationKey)
                .map(k -> Component.translatable(k).getString())
                .collect(Collectors.joining(", "));
        tooltip.add(Component.translatable("tooltip.remnants_ballistics.fits", fits)
                .withStyle(ChatFormatting.DARK_GRAY));
        // Repeats the magazine-fed rule from isCompatibleWith so players see why some magazine
        // weapons still reject it.
        if (definition.requiresMagazineReload()) {
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.magazine_fed_only")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
