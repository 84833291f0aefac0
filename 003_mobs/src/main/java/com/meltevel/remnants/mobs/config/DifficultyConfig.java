/*
 * Reads the difficulty engine's settings from a JSON object into final fields and builds the
 * default commented document for it. The constructor reads the five global factor curves first,
 * because each per-dimension override is read with the matching global curve as its fallback.
 * Lookups go through factor(), which prefers a dimension's override over the global curve, and
 * dimension(), which gives unlisted ids a neutral entry. spec() takes its day, distance and depth
 * defaults from a LevelsConfig, so the factors start in line with that file, and its fresh flag
 * sets the master and overlap switches.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.difficulty.Curve;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The difficulty engine. With enabled false the levels.json formula stands. Otherwise
 * each factor's input is divided by "per", mapped through a curve (linear, sqrt, log,
 * power) and capped at max; per dimension the result is scaled by a multiplier, shifted
 * by an offset, and factors may be overridden. Bands, structures, player levels and
 * spread stay in levels.json.
 */
public final class DifficultyConfig {

    /**
     * Per-dimension scaling; factors holds only the overridden curves, not the full set, so look
     * curves up through factor() rather than reading this map directly.
     */
    public record Dimension(double multiplier, double offset, Map<String, Curve> factors) {}

    /** Factor keys. */
    public static final String[] FACTORS = {"days", "played", "distance", "depth", "gear"};

    /**
     * A missing key reads as false, while spec() writes this key as the value of fresh.
     */
    public final boolean enabled;

    /** Global factor curves, per = one level's worth of input. */
    public final Map<String, Curve> factors = new LinkedHashMap<>();

    /** Depth factor measures below this world-space Y. */
    public final int depthStartY;

    /** Gear score = armor x armor + toughness x toughness + (attack damage - 1) x attack + (max hp - 20) x health. */
    public final double armorWeight;
    public final double toughnessWeight;
    public final double attackWeight;
    public final double healthWeight;

    /** Rank odds get up to x max at highest difficulty, following the curve. */
    public final double rankOddsMax;
    public final Curve rankOddsCurve;

    /**
     * Keyed by dimension id; the LinkedHashMap keeps the order the ids appear in the file.
     */
    public final Map<String, Dimension> dimensions = new LinkedHashMap<>();
    public final List<String> excludeDimensions;
    public final boolean disableOverlaps;
    public final List<String> overlapModIds;

    private DifficultyConfig(JsonObject o) {
        this.enabled = Json.bool(o, "enabled", false);

        // Every key of FACTORS gets an entry, with Curve.OFF passed as the fallback for a missing
        // or partial object, so factors.get never returns null for these five keys.
        for (String key : FACTORS) {
            factors.put(key, Curve.read(Json.object(o, "factors." + key), Curve.OFF));
        }
        // Read from inside the depth factor's object, the same place spec() writes start_y.
        this.depthStartY = Json.integer(o, "factors.depth.start_y", 32);

        // Each weight is floored at 0 with no upper limit, so a configured -2 reads as 0.
        this.armorWeight = Math.max(0, Json.num(o, "gear_score.armor", 1.0));
        this.toughnessWeight = Math.max(0, Json.num(o, "gear_score.toughness", 1.5));
        this.attackWeight = Math.max(0, Json.num(o, "gear_score.attack_damage", 1.0));
        this.healthWeight = Math.max(0, Json.num(o, "gear_score.extra_health", 0.5));

        // Floored at 1, so a configured 0.5 reads as 1 and the highest difficulty gives no boost.
        this.rankOddsMax = Math.max(1, Json.num(o, "rank_odds.max_multiplier", 2.0));
        // Only the shape name comes from the config; enabled, per and max are fixed, with per and
        // max both 1.
        this.rankOddsCurve = Curve.read(Json.obj("enabled", true,
                "curve", Json.str(o, "rank_odds.curve", "sqrt"), "per", 1, "max", 1), Curve.OFF);

        for (Map.Entry<String, JsonElement> entry : Json.object(o, "dimensions").entrySet()) {
            // Entries that are not JSON objects are skipped without error.
            if (!entry.getValue().isJsonObject()) continue;
            JsonObject d = entry.getValue().getAsJsonObject();
            Map<String, Curve> overrides = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : Json.object(d, "factors").entrySet()) {
                // Only keys that are already global factors can be overridden; others, and
                // non-object values, are dropped.
                Curve global = factors.get(f.getKey());
                if (global != null && f.getValue().isJsonObject()) {
                    // The global curve is the fallback, so a partial override such as {"per": 64}
                    // is read against the global distance curve.
                    overrides.put(f.getKey(), Curve.read(f.getValue().getAsJsonObject(), global));
                }
            }
            // The multiplier is floored at 0; the offset is not clamped and may be negative.
            dimensions.put(entry.getKey(), new Dimension(
                    Math.max(0, Json.num(d, "multiplier", 1.0)), Json.num(d, "offset", 0.0), overrides));
        }

        this.excludeDimensions = Json.strings(o, "exclude_dimensions");
        this.disableOverlaps = Json.bool(o, "compat.disable_overlaps", false);
        this.overlapModIds = Json.strings(o, "compat.overlap_mod_ids");
    }

    /** The curve for a factor in a dimension: the dimension's override if it has one, else the global. */
    public Curve factor(String dimension, String key) {
        // An unknown dimension has no overrides and falls through to the global curve; a key
        // outside FACTORS gives null.
        Dimension d = dimensions.get(dimension);
        Curve override = d != null ? d.factors().get(key) : null;
        return override != null ? override : factors.get(key);
    }

    public Dimension dimension(String id) {
        // Unlisted ids share DEFAULT_DIMENSION: multiplier 1, offset 0, no overrides.
        return dimensions.getOrDefault(id, DEFAULT_DIMENSION);
    }

    /**
     * Map.of() is immutable, so the shared default cannot gain overrides.
     */
    private static final Dimension DEFAULT_DIMENSION = new Dimension(1.0, 0.0, Map.of());

    public static DifficultyConfig from(JsonObject json) {
        return new DifficultyConfig(json);
    }

    public static CommentedJson spec(boolean fresh, LevelsConfig levels) {
        // Curve arguments are (enabled, shape, per, exponent, max), so per is blocks per level and max is
        // the depth level cap.
        JsonObject depth = new Curve(true, Curve.Shape.LINEAR, levels.blocksPerDepthLevel, 1, levels.maxDepthLevels).json();
        // start_y is added to the depth curve's own JSON object, which is where the constructor
        // reads it back.
        depth.addProperty("start_y", levels.depthStartY);

        // Both enabled and compat.disable_overlaps take the value of fresh; everything else has
        // the same defaults either way.
        JsonObject d = Json.obj(
                "enabled", fresh,
                "factors", Json.obj(
                        "days", new Curve(true, Curve.Shape.LINEAR, levels.daysPerLevel, 1, levels.maxDayLevels).json(),
                        "played", new Curve(true, Curve.Shape.SQRT, 2, 1, 10).json(),
                        "distance", new Curve(true, Curve.Shape.LINEAR, levels.blocksPerLevel, 1, 0).json(),
                        "depth", depth,
                        "gear", new Curve(true, Curve.Shape.LINEAR, 6, 1, 15).json()),
                "gear_score", Json.obj("armor", 1.0, "toughness", 1.5, "attack_damage", 1.0, "extra_health", 0.5),
                "rank_odds", Json.obj("max_multiplier", 2.0, "curve", "sqrt"),
                "dimensions", Json.obj(
                        "minecraft:the_nether", Json.obj("multiplier", 1.15, "offset", 0, "factors", Json.obj()),
                        "minecraft:the_end", Json.obj("multiplier", 1.25, "offset", 0, "factors", Json.obj())),
                "exclude_dimensions", Json.arr("#remnant_mobs:no_difficulty"),
                "compat", Json.obj("disable_overlaps", fresh, "overlap_mod_ids", Json.arr("champions", "infernalmobs")));

        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.1: the difficulty engine.\n"
                        + "New in 3.1. When this file is first created next to an existing config, the engine starts switched\n"
                        + "off so worlds and modpacks behave exactly as before; fresh installs start with it on.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "Master switch. When false, levels follow levels.json exactly as in 3.0.\n"
                        + "When true, the distance, time and depth settings of levels.json are replaced by the factors below,\n"
                        + "and play time and gear join them. Bands, structures, player levels and spread stay in levels.json.")
                .comment("factors", "Each factor turns an input into levels: t = input / per, then curve \"linear\" (t), \"sqrt\",\n"
                        + "\"log\" (ln(1+t)) or \"power\" (t^exponent), capped at max (0 = no cap).\n"
                        + "days: in-game days. played: hours the nearby player(s) have played (vanilla statistic).\n"
                        + "distance: blocks from world spawn (Nether blocks count x8). depth: blocks below start_y.\n"
                        + "gear: the gear score of nearby player(s), see gear_score. Per-player inputs use players.mode\n"
                        + "and players.radius from levels.json; with nobody near they count 0.")
                .comment("gear_score", "Gear score = armor x armor + toughness x toughness + (attack damage - 1) x attack_damage\n"
                        + "+ (max health - 20) x extra_health, read from the player's attributes (works with any modded gear).")
                .comment("rank_odds", "Rank chances are multiplied by up to max_multiplier as difficulty rises from the bottom to\n"
                        + "the top of the dimension's band, following curve (linear, sqrt, log or power).")
                .comment("dimensions", "Per dimension: (band min + factors) x multiplier + offset. factors overrides any key of a\n"
                        + "factor there, e.g. \"factors\": {\"distance\": {\"per\": 64}}.")
                .comment("exclude_dimensions", "Dimension ids, or #tags of dimension types, that keep the levels.json formula.")
                .comment("compat", "When one of overlap_mod_ids (mods that already give monsters elite affixes) is installed and\n"
                        + "disable_overlaps is true, Remnants rolls no traits so the two do not stack. Levels, ranks and events stay.");
    }
}
