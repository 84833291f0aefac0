package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.registry.ModTags;

import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_4538;

/**
 * Broad surface classes that decide impact effects and ricochet eligibility.
 * Derived from block tags and sound types, never from block ids.
 */
public enum ImpactType {
    /**
     * Only STONE and METAL surfaces can ricochet.
     */
    STONE(true), METAL(true), WOOD(false), GLASS(false),
    DIRT(false), SOFT(false), WATER(false), FLESH(false), ENERGY(false);

    private final boolean canRicochet;

    ImpactType(boolean canRicochet) {
        this.canRicochet = canRicochet;
    }

    public boolean canRicochet() {
        return canRicochet;
    }

    /** Looks a type up by ordinal, wrapping ids that are out of range. */
    public static ImpactType byId(int id) {
        ImpactType[] values = values();
        return values[Math.floorMod(id, values.length)];
    }

    public static ImpactType of(class_2680 state, class_4538 level, class_2338 pos) {
        // Tags are checked before sound types, so a tag always wins, and earlier tags win over
        // later ones.
        if (state.method_26164(ModTags.Blocks.IMPACT_METAL)) return METAL;
        if (state.method_26164(ModTags.Blocks.IMPACT_GLASS)) return GLASS;
        if (state.method_26164(ModTags.Blocks.IMPACT_WOOD)) return WOOD;
        if (state.method_26164(ModTags.Blocks.IMPACT_SOFT)) return SOFT;
        class_2498 sound = state.method_26231();
        if (sound == class_2498.field_11533 || sound == class_2498.field_27204
                || sound == class_2498.field_11531 || sound == class_2498.field_24119
                || sound == class_2498.field_22150 || sound == class_2498.field_17734) return METAL;
        if (sound == class_2498.field_11537 || sound == class_2498.field_27197
                || sound == class_2498.field_27198) return GLASS;
        if (sound == class_2498.field_11547 || sound == class_2498.field_40314
                || sound == class_2498.field_42766 || sound == class_2498.field_40315
                || sound == class_2498.field_11542 || sound == class_2498.field_16498) return WOOD;
        if (sound == class_2498.field_11543 || sound == class_2498.field_11535 || sound == class_2498.field_11548
                || sound == class_2498.field_27884 || sound == class_2498.field_11545
                || sound == class_2498.field_21214 || sound == class_2498.field_28697
                || sound == class_2498.field_28696 || sound == class_2498.field_28702
                || sound == class_2498.field_42768) return SOFT;
        if (sound == class_2498.field_11529 || sound == class_2498.field_11526
                || sound == class_2498.field_28700 || sound == class_2498.field_37640
                || sound == class_2498.field_22141 || sound == class_2498.field_22142
                || sound == class_2498.field_37642) return DIRT;
        // Any sound type not listed falls back to STONE, which can ricochet.
        return STONE;
    }
}
