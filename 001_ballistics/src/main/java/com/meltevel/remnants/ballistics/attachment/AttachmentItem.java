package com.meltevel.remnants.ballistics.attachment;

import com.meltevel.remnants.ballistics.core.StatModifier;
import com.meltevel.remnants.ballistics.weapon.StatText;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Item for an attachment or skin: the name is coloured by rarity and the tooltip describes the
 * slot, optic zoom, muzzle effect, stat modifiers and the weapon categories it fits.
 */
public class AttachmentItem extends class_1792 {
    private final AttachmentDefinition definition;

    public AttachmentItem(class_1792.class_1793 properties, AttachmentDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    public AttachmentDefinition definition() {
        return definition;
    }

    /**
     * The name is coloured by rarity alone; the stack's contents do not affect it.
     */
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(this.method_7866(stack)).method_27692(definition.rarity().color());
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                                class_1836 flag) {
        tooltip.add(class_2561.method_43471(definition.slot().translationKey())
                .method_27692(class_124.field_1065));
        // The value is formatted with one decimal in Locale.ROOT, so 4 shows as "4.0" with a dot
        // under every client locale.
        if (definition.zoom() > 0) {
            tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.zoom",
                            String.format(Locale.ROOT, "%.1f", definition.zoom()))
                    .method_27692(class_124.field_1075));
        }
        // suppressed() also sets hidesFlash, so else-if keeps a suppressor from showing both
        // lines.
        if (definition.suppressed()) {
            tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.suppressed")
                    .method_27692(class_124.field_1075));
        } else if (definition.hidesFlash()) {
            tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.hides_flash")
                    .method_27692(class_124.field_1075));
        }
        if (definition.slot() == AttachmentSlot.SKIN) {
            tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.cosmetic")
                    .method_27692(class_124.field_1076));
        }
        for (StatModifier m : definition.modifiers()) {
            tooltip.add(StatText.modifier(m));
        }
        // Sorting by enum declaration order gives a stable list, since the copied set's iteration
        // order is unspecified.
        String fits = definition.categories().stream()
                .sorted()
                .map(WeaponCategory::translationKey)
                .map(k -> class_2561.method_43471(k).getString())
                .collect(Collectors.joining(", "));
        tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.fits", fits)
                .method_27692(class_124.field_1063));
        if (definition.requiresMagazineReload()) {
            tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.magazine_fed_only")
                    .method_27692(class_124.field_1063));
        }
    }
}
