package com.meltevel.remnants.ballistics.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server/common behavior: which recipes and loot sources are active.
 *
 * <p>Recipe toggles take effect when the datapack is next (re)loaded or on world
 * load, so changing a toggle requires {@code /reload} or a world restart.
 */
public final class CommonConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue WEAPON_CRAFTING;
    public static final ModConfigSpec.BooleanValue AMMO_CRAFTING;
    public static final ModConfigSpec.BooleanValue ATTACHMENT_CRAFTING;
    public static final ModConfigSpec.BooleanValue STRUCTURE_LOOT;
    public static final ModConfigSpec.BooleanValue MOB_DROPS;
    public static final ModConfigSpec.DoubleValue LOOT_CHANCE_MULTIPLIER;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // The values are read when recipes are evaluated, so edits only show up after /reload or a
        // world load.
        b.comment("Recipe toggles. Changes apply on the next datapack reload (/reload) or world load.").push("crafting");
            WEAPON_CRAFTING = b.comment("Enable crafting recipes for weapons").define("weaponCrafting", true);
            AMMO_CRAFTING = b.comment("Enable ammunition press recipes").define("ammoCrafting", true);
            ATTACHMENT_CRAFTING = b.comment("Enable crafting recipes for attachments").define("attachmentCrafting", true);
        b.pop();

        b.comment("Loot injection").push("loot");
            STRUCTURE_LOOT = b.comment("Add weapons, ammunition, attachments and blueprints to structure chests")
                    .define("structureLoot", true);
            MOB_DROPS = b.comment("Armed mobs (pillagers, vindicators, piglin brutes) may drop ammunition and parts")
                    .define("mobDrops", true);
            // 0 makes every injected chance 0 through scaledLootChance; 10 is the upper bound.
            LOOT_CHANCE_MULTIPLIER = b.comment("Multiplier applied to every injected loot chance")
                    .defineInRange("lootChanceMultiplier", 1.0, 0.0, 10.0);
        b.pop();

        SPEC = b.build();
    }

    private CommonConfig() {}

    /**
     * Before the spec is loaded these return the declared defaults.
     */
    public static boolean get(ModConfigSpec.BooleanValue v) {
        return SPEC.isLoaded() ? v.getAsBoolean() : v.getDefault();
    }

    public static double get(ModConfigSpec.DoubleValue v) {
        return SPEC.isLoaded() ? v.getAsDouble() : v.getDefault();
    }

    /** True when the recipe with the given {@code condition} option is enabled. */
    public static boolean recipeEnabled(String option) {
        // Unknown option names fall through to true, so a new toggle needs its own case here or
        // its recipes stay enabled regardless.
        return switch (option) {
            case "weapon_crafting" -> get(WEAPON_CRAFTING);
            case "ammo_crafting" -> get(AMMO_CRAFTING);
            case "attachment_crafting" -> get(ATTACHMENT_CRAFTING);
            default -> true;
        };
    }

    /** True when the loot injection of the given category is enabled. */
    public static boolean lootEnabled(String category) {
        // Unrecognised categories are always enabled; only "structure" and "mob" can be switched
        // off.
        return switch (category) {
            case "structure" -> get(STRUCTURE_LOOT);
            case "mob" -> get(MOB_DROPS);
            default -> true;
        };
    }

    /** Chance * multiplier, clamped to 1. */
    public static double scaledLootChance(float chance) {
        // Example: chance 0.3 with multiplier 5 gives 1.5, clamped to 1.0.
        return Math.min(1.0, chance * get(LOOT_CHANCE_MULTIPLIER));
    }
}
