package com.meltevel.remnants.mobs.difficulty;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.config.DifficultyConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Decides whether difficulty applies to a dimension, measures a player's combat strength, and turns
 * progress into a rank-odds multiplier. Weights and thresholds come from {@link DifficultyConfig}.
 */
public final class Difficulty {

    private Difficulty() {
    }

    /** True when difficulty should apply in {@code level}. */
    public static boolean active(ServerLevel level) {
        DifficultyConfig c = RemnantsConfig.difficulty();
        return c.enabled && !dimensionMatches(level, c.excludeDimensions);
    }

    /**
     * Whether {@code level} matches any of the given selectors. A selector is a dimension id
     * ({@code "minecraft:the_end"}) or a dimension-type tag ({@code "#mod:tag"}).
     */
    public static boolean dimensionMatches(ServerLevel level, List<String> entries) {
        if (entries.isEmpty()) {
            return false;
        }
        // Compared as "namespace:path" text against plain entries.
        String id = level.dimension().identifier().toString();
        for (String entry : entries) {
            if (entry.startsWith("#")) {
                // An entry whose tag id does not parse is skipped, not treated as a match.
                Identifier tagId = Identifier.tryParse(entry.substring(1));
                if (tagId != null && level.dimensionTypeRegistration()
                        .is(TagKey.create(Registries.DIMENSION_TYPE, tagId))) {
                    return true;
                }
            } else if (entry.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Hours this player has actually been in the world, from the vanilla play-time stat. */
    public static double playedHours(ServerPlayer player) {
        // The stat counts ticks, so 144000 ticks gives 2.0 hours.
        return player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)) / TICKS_PER_HOUR;
    }

    /** Ticks per hour, for converting the play-time stat. */
    private static final double TICKS_PER_HOUR = 20.0 * 3600.0;

    /** The player's current gear score, from their live attributes. */
    public static double gearScore(ServerPlayer player) {
        DifficultyConfig c = RemnantsConfig.difficulty();
        // Without the attribute, 1.0 equals the baseline subtracted in the core gearScore, so
        // attack then adds nothing.
        double attack = player.getAttribute(Attributes.ATTACK_DAMAGE) != null
                ? player.getAttributeValue(Attributes.ATTACK_DAMAGE) : 1.0;
        return gearScore(
                c,
                player.getArmorValue(),
                player.getAttributeValue(Attributes.ARMOR_TOUGHNESS),
                attack,
                player.getMaxHealth());
    }

    /**
     * Gear score from raw combat numbers — the testable core of {@link #gearScore(ServerPlayer)}.
     * Each stat is linear; attack and health are relative to a naked character so only excess power
     * counts.
     */
    public static double gearScore(DifficultyConfig c, double armor, double toughness, double attack,
                                   double maxHealth) {
        // Attack counts only above 1 and health only above 20. Attack 7 contributes 6 ×
        // attackWeight, and max health 30 contributes 10 × healthWeight. Lower values add 0, never
        // a negative amount.
        return armor * c.armorWeight
                + toughness * c.toughnessWeight
                + Math.max(0.0, attack - 1.0) * c.attackWeight
                + Math.max(0.0, maxHealth - 20.0) * c.healthWeight;
    }

    /**
     * Where a value sits between {@code min} (0.0) and {@code max} (1.0), clamped to that range.
     */
    public static double fraction(double level, int min, int max) {
        // An empty or inverted range returns 0, which also avoids dividing by zero.
        if (max <= min) {
            return 0.0;
        }
        // With min 10, max 30 and level 20, this gives 0.5. Levels outside the range clamp to 0 or
        // 1.
        return Math.max(0.0, Math.min(1.0, (level - min) / (max - min)));
    }

    /**
     * The final multiplier applied to rank odds. Runs the progress fraction through the configured
     * curve and reaches {@code rankOddsMax} when the curve output reaches 1.
     */
    public static double rankMultiplier(DifficultyConfig c, double fraction) {
        // Curve output is capped at 1, so a fraction of 0 gives exactly 1.0. With rankOddsMax 3
        // and curve output 0.5, the multiplier is 2.0.
        return 1.0 + (c.rankOddsMax - 1.0) * Math.min(1.0, c.rankOddsCurve.levels(fraction));
    }

    /**
     * True when the random-trait layer should stand down because {@code disableOverlaps} is on and
     * one of {@link DifficultyConfig#overlapModIds} is loaded on the live platform.
     */
    public static boolean traitsSuppressed() {
        DifficultyConfig c = RemnantsConfig.difficulty();
        // With no platform available, traits are never suppressed.
        if (!c.disableOverlaps || RemnantMobs.platform() == null) {
            return false;
        }
        for (String id : c.overlapModIds) {
            if (RemnantMobs.platform().isModLoaded(id)) {
                return true;
            }
        }
        return false;
    }
}
