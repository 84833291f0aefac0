/*
 * Reads the levels object once into final fields and builds the commented default document. The
 * constructor reads the default band first, because each dimension band takes its missing values
 * from it. It then reads the distance, time and depth rates, structure minimum levels, player
 * blending, the attribute rules, exclusions, level locks and Hunter's Moon settings, clamping
 * numbers as it goes. band(String) serves lookups after construction. defaultAttributes and the
 * package-level helpers bandJson and rule build the JSON that spec writes.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * levels.json: level bands per dimension, the distance/time/depth scaling, player-level blending, what a
 * level does to attributes, the exclusion lists and level locks, the boss stats switch and the Hunter's
 * Moon tuning. A missing value falls back to its default.
 */
public final class LevelsConfig {

    /**
     * min is at least 0, max is never below min, and distanceScale is at least 0.
     */
    public record Band(int min, int max, double distanceScale) {}

    /**
     * mode is lower-cased but not checked against the three documented modes. perLevel and max are
     * taken as written, with no clamping, and default to 0.0.
     */
    public record AttributeRule(String attribute, String mode, double perLevel, double max) {}

    /**
     * A missing key reads as true, the same value spec writes.
     */
    public final boolean enabled;
    public final boolean affectPassive;
    public final Band defaultBand;
    /**
     * Dimension id to band, in file order; each band fills its missing keys from defaultBand.
     */
    public final Map<String, Band> bands;

    /**
     * Floor of 1.0, so a 0 or negative value in the file becomes 1 block.
     */
    public final double blocksPerLevel;
    /**
     * Floor of 0.01 keeps this value positive even if the file says 0.
     */
    public final double daysPerLevel;
    public final double maxDayLevels;
    /**
     * Not clamped, so a negative start_y is kept as is.
     */
    public final int depthStartY;
    public final double blocksPerDepthLevel;
    public final double maxDepthLevels;
    /**
     * Floor of 0; 0 means a spread of nothing around the spawn point's threat.
     */
    public final int spread;
    /**
     * Structure id to minimum level, converted with intValue.
     */
    public final Map<String, Integer> structures;

    /**
     * Lower-cased and stored as written; a value outside "ras", "vanilla" and "none" is not
     * rejected here.
     */
    public final String playerSource;
    public final String playerMode;
    public final double playerRadius;
    /**
     * Kept within 0..1, so 1.4 becomes 1.0 and -0.1 becomes 0.0.
     */
    public final double playerWeight;

    /**
     * Rules in file order; rules without an attribute name are dropped.
     */
    public final List<AttributeRule> attributes;
    public final boolean scaleProjectiles;
    public final List<String> exclude;
    /**
     * Entity id to fixed level, converted with intValue like structures.
     */
    public final Map<String, Integer> levelLocks;
    public final boolean bossStats;

    /**
     * The moon settings below are read from the hunters_moon object; the chance lies in 0..1 and
     * the bonus and multipliers have floors of 0.
     */
    public final boolean moonEnabled;
    public final double moonChance;
    public final int moonLevelBonus;
    public final double moonRankMultiplier;
    public final double moonShardMultiplier;

    private LevelsConfig(JsonObject o) {
        this.enabled = Json.bool(o, "enabled", true);
        this.affectPassive = Json.bool(o, "affect_passive", false);
        // Read first so the dimension bands can inherit from it. With a default of 1..60, an entry
        // {"max": 80} gives 1..80 with scale 1.0.
        this.defaultBand = band(Json.object(o, "default_band"), new Band(1, 60, 1.0));
        this.bands = new LinkedHashMap<>();
        // Entries that are not objects are skipped rather than failing the whole file.
        Json.object(o, "dimensions").entrySet().forEach(e -> {
            if (e.getValue().isJsonObject())
                bands.put(e.getKey(), band(e.getValue().getAsJsonObject(), this.defaultBand));
        });

        // The distance, time and depth rates below all have positive floors; the level caps are
        // floored at 0.
        this.blocksPerLevel = Math.max(1.0, Json.num(o, "distance.blocks_per_level", 128.0));
        this.daysPerLevel = Math.max(0.01, Json.num(o, "time.days_per_level", 4.0));
        this.maxDayLevels = Math.max(0.0, Json.num(o, "time.max_levels", 15.0));
        this.depthStartY = Json.integer(o, "depth.start_y", 32);
        this.blocksPerDepthLevel = Math.max(1.0, Json.num(o, "depth.blocks_per_level", 12.0));
        this.maxDepthLevels = Math.max(0.0, Json.num(o, "depth.max_levels", 8.0));
        this.spread = Math.max(0, Json.integer(o, "spread", 2));
        this.structures = new LinkedHashMap<>();
        Json.numbers(o, "structures").forEach((id, lvl) -> structures.put(id, lvl.intValue()));

        // Both strings are lower-cased, so "RAS" and "ras" read the same.
        this.playerSource = Json.str(o, "players.source", "ras").toLowerCase(Locale.ROOT);
        this.playerMode = Json.str(o, "players.mode", "average").toLowerCase(Locale.ROOT);
        this.playerRadius = Math.max(1.0, Json.num(o, "players.radius", 64.0));
        // The same 0..1 clamp as the other fractions in this file.
        this.playerWeight = Math.max(0.0, Math.min(1.0, Json.num(o, "players.weight", 0.35)));

        this.attributes = new ArrayList<>();
        // Json.at can return null here, and that case is checked before use.
        JsonElement rules = Json.at(o, "attributes");
        // Only an array is read; an object or string under attributes leaves the list empty.
        if (rules != null && rules.isJsonArray()) {
            for (JsonElement r : rules.getAsJsonArray()) {
                if (!r.isJsonObject()) continue;
                JsonObject rule = r.getAsJsonObject();
                String attr = Json.str(rule, "attribute", "");
                // A blank or missing attribute name makes the whole rule meaningless, so the rule
                // is skipped.
                if (attr.isBlank()) continue;
                // The mode falls back to "percent" when missing.
                attributes.add(new AttributeRule(attr,
                        Json.str(rule, "mode", "percent").toLowerCase(Locale.ROOT),
                        Json.num(rule, "per_level", 0.0), Json.num(rule, "max", 0.0)));
            }
        }
        this.scaleProjectiles = Json.bool(o, "scale_projectile_damage", true);
        this.exclude = Json.strings(o, "mobs.exclude");
        this.levelLocks = new LinkedHashMap<>();
        Json.numbers(o, "mobs.level_locks").forEach((id, lvl) -> levelLocks.put(id, lvl.intValue()));
        this.bossStats = Json.bool(o, "mobs.boss_stats", false);

        this.moonEnabled = Json.bool(o, "hunters_moon.enabled", true);
        // The chance is clamped into 0..1 like the other probabilities.
        this.moonChance = Math.max(0.0, Math.min(1.0, Json.num(o, "hunters_moon.chance", 0.35)));
        this.moonLevelBonus = Math.max(0, Json.integer(o, "hunters_moon.level_bonus", 5));
        this.moonRankMultiplier = Math.max(0.0, Json.num(o, "hunters_moon.rank_chance_multiplier", 2.0));
        this.moonShardMultiplier = Math.max(0.0, Json.num(o, "hunters_moon.shard_multiplier", 2.0));
    }

    /**
     * Each key falls back to the matching field of fallback. A negative min becomes 0, and max is
     * raised to min, so {min: 50, max: 30} becomes 50..50.
     */
    private static Band band(JsonObject o, Band fallback) {
        int min = Math.max(0, Json.integer(o, "min", fallback.min()));
        int max = Math.max(min, Json.integer(o, "max", fallback.max()));
        return new Band(min, max,
                Math.max(0.0, Json.num(o, "distance_scale", fallback.distanceScale())));
    }

    /** The band for a dimension id, or the default band. */
    public Band band(String dimension) {
        // Matches the exact key string from the file; no lower-casing is applied.
        return bands.getOrDefault(dimension, defaultBand);
    }

    public static LevelsConfig from(JsonObject json) {
        return new LevelsConfig(json);
    }

    /**
     * Package-level helper that writes a band in the shape band(JsonObject, Band) reads.
     */
    static JsonObject bandJson(int min, int max, double scale) {
        return Json.obj("min", min, "max", max, "distance_scale", scale);
    }

    /**
     * Package-level helper that writes one rule in the shape the constructor's attribute loop
     * reads.
     */
    static JsonObject rule(String attr, String mode, double perLevel, double max) {
        return Json.obj("attribute", attr, "mode", mode, "per_level", perLevel, "max", max);
    }

    /** The default spread: a little of everything that makes a mob dangerous. */
    public static JsonArray defaultAttributes() {
        // Under the modes described in spec, every rule here reaches its max at level 100 except
        // armor_toughness. For example, max_health gives 6 × 100 = 600 and armor gives 0.15 × 100
        // = 15, while armor_toughness needs level 120 (0.05 × 120 = 6).
        return Json.arr(
                rule("minecraft:max_health", "percent", 6.0, 600.0),
                rule("minecraft:attack_damage", "percent", 3.0, 300.0),
                rule("minecraft:armor", "additive", 0.15, 15.0),
                rule("minecraft:armor_toughness", "additive", 0.05, 6.0),
                rule("minecraft:movement_speed", "percent", 0.3, 30.0),
                rule("minecraft:knockback_resistance", "additive", 0.005, 0.5),
                rule("minecraft:follow_range", "percent", 0.5, 50.0));
    }

    /**
     * Unlike the other two files, this takes no fresh flag and always writes enabled true. Scalar
     * defaults here match the constructor's fallbacks. attributes, however, reads as an empty list
     * when missing, not as defaultAttributes().
     */
    public static CommentedJson spec() {
        JsonObject d = Json.obj(
                "enabled", true,
                "affect_passive", false,
                "default_band", bandJson(1, 60, 1.0),
                "dimensions", Json.obj(
                        "minecraft:overworld", bandJson(1, 60, 1.0),
                        "minecraft:the_nether", bandJson(15, 80, 1.0),
                        "minecraft:the_end", bandJson(35, 100, 1.0),
                        "remnant_bosses:eclipsed_realm", bandJson(30, 100, 1.0)),
                "distance", Json.obj("blocks_per_level", 128),
                "time", Json.obj("days_per_level", 4, "max_levels", 15),
                "depth", Json.obj("start_y", 32, "blocks_per_level", 12, "max_levels", 8),
                "spread", 2,
                "structures", Json.obj(
                        "minecraft:ancient_city", 40,
                        "minecraft:end_city", 50,
                        "minecraft:bastion_remnant", 30,
                        "minecraft:mansion", 30,
                        "minecraft:stronghold", 25,
                        "minecraft:monument", 25,
                        "minecraft:fortress", 20,
                        "minecraft:trial_chambers", 20,
                        "minecraft:pillager_outpost", 12),
                "players", Json.obj("source", "ras", "mode", "average", "radius", 64, "weight", 0.35),
                "attributes", defaultAttributes(),
                "scale_projectile_damage", true,
                "mobs", Json.obj("exclude", Json.arr(), "level_locks", Json.obj(), "boss_stats", false),
                "hunters_moon", Json.obj("enabled", true, "chance", 0.35, "level_bonus", 5,
                        "rank_chance_multiplier", 2.0, "shard_multiplier", 2.0));
        // The header and per-key comments are attached to top-level keys only.
        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.0: mob levels.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "Master switch. When false, new mobs get no level, rank or traits.")
                .comment("affect_passive", "Also level passive and neutral creatures (they never get ranks).")
                .comment("default_band", "Level range for dimensions not listed under dimensions.")
                .comment("dimensions", "Level range per dimension, and distance_scale: how much faster (above 1) or slower distance\n"
                        + "raises the threat there.")
                .comment("distance", "Threat grows by one level every blocks_per_level blocks (horizontal) from world spawn. Distance\n"
                        + "is measured in Overworld blocks, so one Nether block counts as eight.")
                .comment("time", "...and by one level every days_per_level in-game days, up to max_levels.")
                .comment("depth", "...and by one level every blocks_per_level blocks below start_y, up to max_levels.")
                .comment("spread", "Each mob's level varies by up to this much around the threat of its spawn point.")
                .comment("structures", "Minimum level of mobs spawning inside these structures.")
                .comment("players", "Player progression. source: \"ras\" (RPG Attribute System level), \"vanilla\" (experience level)\n"
                        + "or \"none\". mode: \"average\", \"nearest\" or \"highest\" of the players within radius blocks.\n"
                        + "weight 0 ignores players; 1 makes mobs match the players' level; 0.35 pulls the threat a third\n"
                        + "of the way toward it.")
                .comment("attributes", "What a level does. mode \"additive\": +per_level per level, up to max.\n"
                        + "\"percent\": +per_level% of the mob's base value per level, up to max%.\n"
                        + "\"multiplicative\": compounds per_level% per level, up to max%.")
                .comment("scale_projectile_damage", "Arrows, tridents and fireballs of leveled mobs scale like attack_damage.")
                .comment("mobs", "exclude: entity ids, #entity_type tags or \"namespace:\" prefixes that never get levels.\n"
                        + "level_locks: entity id -> fixed level. boss_stats: bosses (#remnant_mobs:bosses) get a level shown\n"
                        + "on their plate; set true to also scale their stats.")
                .comment("hunters_moon", "On full-moon nights, chance that a Hunter's Moon rises: mobs spawn level_bonus levels\n"
                        + "higher, ranks are rank_chance_multiplier times likelier and shards drop shard_multiplier times as\n"
                        + "often, until dawn.");
    }
}
