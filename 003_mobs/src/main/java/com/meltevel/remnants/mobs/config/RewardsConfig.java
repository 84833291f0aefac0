package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.EnumMap;
import java.util.Map;

/** rewards.json: what ranked mobs drop beyond their loot table. */
public final class RewardsConfig {

    /** Experience dropped by ranked mobs is multiplied by (1 + level x this). */
    public final double experiencePerLevel;

    /** Ranked mobs roll their loot table again. */
    public final boolean extraLoot;

    /** Ranked mobs drop Remnant Shards. */
    public final boolean shards;

    /** Reward drops only fire when a player took part in the kill. */
    public final boolean requirePlayerKill;

    public final boolean valorEnabled;

    /** Base Valor granted by a ranked kill, by the rank of the mob. */
    public final Map<Rank, Double> valorPerRank = new EnumMap<>(Rank.class);

    /** Added per level of the mob. */
    public final double valorPerLevel;

    /** Challenge scaling around the player's own level: the Valor grows to
     *  challenge_max x at challenge_max_at levels above, and falls to
     *  challenge_min at challenge_min_at levels below. */
    public final double challengeMax;
    public final int challengeMaxAt;
    public final double challengeMin;
    public final int challengeMinAt;

    public final boolean valorMessage;

    /**
     * Granted per absorbed Remnant Shard: Valor with RPG Attribute System, experience points
     * without it.
     */
    public final double shardValor;
    public final int shardExperience;

    /** Mobs marked with a Brand of Challenge multiply every reward above. */
    public final double brandedMultiplier;

    private RewardsConfig(JsonObject json) {
        // Clamped at 0, so the experience multiplier (1 + level x this) never drops below 1.
        experiencePerLevel = Math.max(0.0, Json.num(json, "experience.per_level", 0.04));
        extraLoot = Json.bool(json, "loot.extra_rolls", true);
        shards = Json.bool(json, "loot.shards", true);
        requirePlayerKill = Json.bool(json, "loot.require_player_kill", true);
        valorEnabled = Json.bool(json, "valor.enabled", true);
        for (Rank rank : Rank.values()) {
            // Each rank is read on its own key, falling back to DEFAULT_VALOR, or to 0 for a rank
            // missing from that map. Negative values read as 0.
            valorPerRank.put(rank, Math.max(0.0, Json.num(json, "valor.per_rank." + rank.key(),
                    DEFAULT_VALOR.getOrDefault(rank, 0.0))));
        }
        valorPerLevel = Math.max(0.0, Json.num(json, "valor.per_level", 1.0));
        // The clamps keep challenge() sane: max is at least 1, so a stronger mob never earns less.
        // min stays within 0..1, so a weaker mob never earns more.
        challengeMax = Math.max(1.0, Json.num(json, "valor.challenge.max", 1.5));
        // At least 1 so challenge() never divides by zero; the same holds for challengeMinAt.
        challengeMaxAt = Math.max(1, Json.integer(json, "valor.challenge.max_at", 10));
        challengeMin = Math.max(0.0, Math.min(1.0, Json.num(json, "valor.challenge.min", 0.25)));
        challengeMinAt = Math.max(1, Json.integer(json, "valor.challenge.min_at", 15));
        valorMessage = Json.bool(json, "valor.message", true);
        shardValor = Math.max(0.0, Json.num(json, "shards.valor", 15.0));
        shardExperience = Math.max(0, Json.integer(json, "shards.experience", 8));
        // At least 1, so a brand never lowers a reward.
        brandedMultiplier = Math.max(1.0, Json.num(json, "branded_multiplier", 2.0));
    }

    /** The Valor multiplier for a mob {@code levelDifference} levels above or
     *  below the killer. Linear to the caps, flat beyond them. */
    public double challenge(int levelDifference) {
        if (levelDifference >= 0) {
            // With defaults (max 1.5 at 10), 5 levels above gives 1 + 0.5 x 5 / 10 = 1.25, and 10
            // or more gives 1.5.
            return 1.0 + (challengeMax - 1.0) * Math.min(levelDifference, challengeMaxAt) / challengeMaxAt;
        }
        // With defaults (min 0.25 at 15), 6 levels below gives 1 - 0.75 x 6 / 15 = 0.7, and 15 or
        // more gives 0.25.
        return 1.0 - (1.0 - challengeMin) * Math.min(-levelDifference, challengeMinAt) / challengeMinAt;
    }

    public static RewardsConfig from(JsonObject json) {
        return new RewardsConfig(json);
    }

    /**
     * Per-rank Valor defaults shared by the constructor and spec(), so the read fallback and the
     * written file agree. Being static, it is set before any instance is built.
     */
    private static final Map<Rank, Double> DEFAULT_VALOR = Map.of(
            Rank.COMMON, 0.0,
            Rank.VETERAN, 10.0,
            Rank.ELITE, 25.0,
            Rank.CHAMPION, 60.0,
            Rank.REMNANT, 150.0);

    public static CommentedJson spec() {
        var perRank = new JsonObject();
        for (Rank rank : Rank.values()) perRank.addProperty(rank.key(), DEFAULT_VALOR.get(rank));
        // Every default here must match the fallback the constructor reads for the same key.
        // Otherwise a restored key would differ from a missing one.
        JsonObject d = Json.obj(
                "experience", Json.obj("per_level", 0.04),
                "loot", Json.obj("extra_rolls", true, "shards", true, "require_player_kill", true),
                "valor", Json.obj(
                        "enabled", true,
                        "per_rank", perRank,
                        "per_level", 1.0,
                        "challenge", Json.obj("max", 1.5, "max_at", 10, "min", 0.25, "min_at", 15),
                        "message", true),
                "shards", Json.obj("valor", 15, "experience", 8),
                "branded_multiplier", 2.0);
        return new CommentedJson(d)
                .header("""
                        Remnants: RPG Mobs 3.0: rewards.
                        Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.""")
                .comment("experience",
                        "Dropped experience is multiplied by (1 + level x per_level), then by the rank's experience.")
                .comment("loot",
                        "extra_rolls: ranked mobs roll their loot table again (loot_rolls in ranks.json).\n"
                                + "shards: ranked mobs drop Remnant Shards. require_player_kill: only when a player took part in the kill.")
                .comment("valor",
                        "With RPG Attribute System: bonus Valor for the player who kills a ranked mob, on top of RAS's own\n"
                                + "kill Valor. Bonus = (per_rank + level x per_level) x challenge. challenge rises to max when the mob\n"
                                + "is max_at levels above the player and falls to min at min_at levels below. message: show the bonus\n"
                                + "above the hotbar.")
                .comment("shards", "Absorbing a Remnant Shard grants valor Valor with RPG Attribute System, or experience points without it.")
                .comment("branded_multiplier", "Mobs marked with a Brand of Challenge multiply every reward above by this.");
    }
}
