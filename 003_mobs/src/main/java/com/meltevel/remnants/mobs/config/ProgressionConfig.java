/*
 * Turns one parsed JSON object into the settings for bonus hearts, healing items and
 * ranked-monster drop chances. Every value is read with a default and clamped once into a final
 * field. The private constructor is reached only through from. spec builds the matching default
 * tree with its explanatory comments, which RemnantsConfig loads from disk before calling from.
 * chance later combines a stored base chance with a difficulty value.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Configuration of the player progression layer: extra hearts from Vital Embers, healing items,
 * and the chances by which ranked monsters drop them.
 */
public final class ProgressionConfig {

    /**
     * A missing key reads as false here, while spec writes enabledInitially into the file, so the
     * file's own value normally decides.
     */
    public final boolean enabled;

    // Hearts.
    public final int maxBonusHearts;
    /**
     * Clamped to 1..10 in the constructor, so eating an ember always adds at least one heart.
     */
    public final int heartsPerEmber;
    public final boolean keepHeartsOnDeath;

    // Drop chances (0.0 to 1.0), before the difficulty bonus is applied.
    public final Map<Rank, Double> emberChance = new EnumMap<>(Rank.class);
    /**
     * Clamped to 0..1 like the per-rank chances; the default of 1.0 makes an event boss drop an
     * ember on every qualifying kill.
     */
    public final double emberEventBoss;
    public final double salveChance;
    public final double draughtChance;

    /** At full difficulty each drop chance is multiplied by one plus this. */
    public final double difficultyBonus;

    // Items.
    public final double salveHeal;
    /**
     * Kept at 1 or more, so a salve's healing is always spread over at least one second.
     */
    public final int salveSeconds;
    public final int salveCooldown;
    /**
     * Clamped to 0..1 as a share of max health, so 0.4 heals 40%.
     */
    public final double draughtHealFraction;
    public final int draughtRegenSeconds;
    public final int draughtCooldown;

    // Meter.
    public final boolean meterSync;
    public final boolean meterHud;
    /**
     * Lowercased with Locale.ROOT, so a value like "Bottom_Right" still compares equal to
     * "bottom_right".
     */
    public final String meterAnchor;
    public final int meterX;
    public final int meterY;

    /**
     * Each key is a dotted path that matches the nested objects built in spec, for example
     * hearts.max_bonus_hearts under "hearts", and each falls back to the default shown when
     * absent.
     */
    private ProgressionConfig(JsonObject j) {
        this.enabled = Json.bool(j, "enabled", false);

        // Clamped to 0..100: a configured 150 becomes 100 and -3 becomes 0.
        this.maxBonusHearts = Math.max(0, Math.min(100, Json.integer(j, "hearts.max_bonus_hearts", 10)));
        this.heartsPerEmber = Math.max(1, Math.min(10, Json.integer(j, "hearts.hearts_per_ember", 1)));
        this.keepHeartsOnDeath = Json.bool(j, "hearts.keep_on_death", true);

        for (Rank rank : Rank.values()) {
            // One entry is stored for each Rank value. The key is drops.vital_ember plus the
            // rank's key, and ranks missing from DEFAULT_EMBER default to 0.0.
            emberChance.put(rank, clamp01(Json.num(j, "drops.vital_ember." + rank.key(),
                    DEFAULT_EMBER.getOrDefault(rank, 0.0))));
        }
        this.emberEventBoss = clamp01(Json.num(j, "drops.vital_ember.event_boss", 1.0));
        this.salveChance = clamp01(Json.num(j, "drops.mending_salve", 0.06));
        this.draughtChance = clamp01(Json.num(j, "drops.hunters_draught", 0.08));
        // Only a lower bound is applied here; chance caps the boosted result at 1.0 instead.
        this.difficultyBonus = Math.max(0.0, Json.num(j, "drops.difficulty_bonus", 1.0));

        this.salveHeal = Math.max(0.0, Json.num(j, "healing.mending_salve.heal", 6.0));
        this.salveSeconds = Math.max(1, Json.integer(j, "healing.mending_salve.seconds", 3));
        this.salveCooldown = Math.max(0, Json.integer(j, "healing.mending_salve.cooldown_seconds", 10));
        this.draughtHealFraction = clamp01(Json.num(j, "healing.hunters_draught.heal_fraction", 0.4));
        this.draughtRegenSeconds = Math.max(0, Json.integer(j, "healing.hunters_draught.regeneration_seconds", 5));
        this.draughtCooldown = Math.max(0, Json.integer(j, "healing.hunters_draught.cooldown_seconds", 30));

        this.meterSync = Json.bool(j, "meter.send_to_players", true);
        this.meterHud = Json.bool(j, "meter.hud", true);
        this.meterAnchor = Json.str(j, "meter.anchor", "bottom_right").toLowerCase(Locale.ROOT);
        // meterX and meterY are stored unclamped, as offsets from the chosen corner.
        this.meterX = Json.integer(j, "meter.x", 6);
        this.meterY = Json.integer(j, "meter.y", 26);
    }

    /**
     * Used for every drop chance and for the draught heal fraction, so each lands in 0..1.
     */
    private static double clamp01(double v) { return Math.max(0.0, Math.min(1.0, v)); }

    /** Chance adjusted for difficulty: full bonus at maximum, none on the easiest band. */
    public double chance(double base, double difficulty) {
        // Difficulty is first clamped to 0..1. With difficultyBonus 1.0 and base 0.15, difficulty
        // 0.5 gives 0.15 x 1.5 = 0.225 and difficulty 1 gives 0.30. A base of 0.60 at difficulty 1
        // would give 1.2, which is capped to 1.0.
        return Math.min(1.0, base * (1.0 + difficultyBonus * Math.max(0.0, Math.min(1.0, difficulty))));
    }

    /** Default Vital Ember drop chance per rank. */
    private static final Map<Rank, Double> DEFAULT_EMBER = Map.of(
            Rank.COMMON, 0.0,
            Rank.VETERAN, 0.0,
            Rank.ELITE, 0.02,
            Rank.CHAMPION, 0.15,
            Rank.REMNANT, 0.60);

    /**
     * The only public way to build an instance; an empty object yields every default.
     */
    public static ProgressionConfig from(JsonObject json) { return new ProgressionConfig(json); }

    /**
     * The default values written here repeat those in the constructor and must be changed
     * together. enabledInitially only sets the "enabled" key.
     */
    public static CommentedJson spec(boolean enabledInitially) {
        JsonObject ember = new JsonObject();
        // Uses the same rank.key() names the constructor reads, plus a separate event_boss key.
        for (Rank rank : Rank.values()) ember.addProperty(rank.key(), DEFAULT_EMBER.get(rank));
        ember.addProperty("event_boss", 1.0);

        JsonObject root = Json.obj(
                "enabled", enabledInitially,
                "hearts", Json.obj("max_bonus_hearts", 10, "hearts_per_ember", 1, "keep_on_death", true),
                "drops", Json.obj(
                        "vital_ember", ember,
                        "mending_salve", 0.06,
                        "hunters_draught", 0.08,
                        "difficulty_bonus", 1.0),
                "healing", Json.obj(
                        "mending_salve", Json.obj("heal", 6, "seconds", 3, "cooldown_seconds", 10),
                        "hunters_draught", Json.obj("heal_fraction", 0.4,
                                "regeneration_seconds", 5, "cooldown_seconds", 30)),
                "meter", Json.obj("send_to_players", true, "hud", true,
                        "anchor", "bottom_right", "x", 6, "y", 26));

        // The comments attach to the top-level keys of root, and the header text sits at the top
        // of the file.
        return new CommentedJson(root)
                .header("Remnants: RPG Mobs 3.1: player progression.\n"
                        + "New in 3.1. When this file is first created next to an existing config, enabled starts false so\n"
                        + "worlds and modpacks behave exactly as before; fresh installs start with it on.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "Master switch: when false, ranked monsters drop none of the items below and the difficulty meter\n"
                        + "is not sent. Items players already have keep working.")
                .comment("hearts", "Vital Embers: each one eaten adds hearts_per_ember hearts of max health, up to max_bonus_hearts.\n"
                        + "keep_on_death: the extra hearts survive death. /remnants hearts shows or sets them.")
                .comment("drops", "Chances (0-1) per kill by a player. vital_ember: per rank, and for an event night's mini-boss.\n"
                        + "mending_salve: Veteran and above. hunters_draught: Elite and above. Each chance is multiplied by\n"
                        + "(1 + difficulty_bonus x difficulty), difficulty going from 0 to 1 across the dimension's level band.")
                .comment("healing", "mending_salve: heals heal health over seconds. hunters_draught: drink to heal heal_fraction of\n"
                        + "your max health, then Regeneration I for regeneration_seconds. Cooldowns in seconds.")
                .comment("meter", "The difficulty meter. send_to_players (server): send each player their difficulty once a second\n"
                        + "while enabled. hud (your client): draw it. anchor: top_left, top_right, bottom_left or bottom_right;\n"
                        + "x and y: distance in GUI pixels from that corner. /remnants difficulty works for everyone either way.");
    }
}
