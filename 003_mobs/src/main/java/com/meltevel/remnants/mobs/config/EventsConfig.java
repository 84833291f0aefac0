/*
 * Turns the parsed events object into immutable records, one Event per object entry under events,
 * and builds the commented default document. The constructor reads the master switch and walks the
 * events object in order. event() then assembles Trigger, Hunters, MiniBoss and Rewards from
 * dotted keys that mirror the nested layout grimVigil writes, clamping most numbers into a usable
 * range. grimVigil supplies the one default event, whose numbers and switches equal the fallbacks
 * in event(). spec wraps it with the header and key comments.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * events.json: event nights. Each event is an id plus its trigger, announcement, the bonuses on spawned
 * monsters, the hunter waves sent after players, the mini-boss, the survival rewards and the dimensions it
 * runs in. The master switch starts off when the file is created next to an existing config and on for
 * fresh installs. A missing value falls back to its default.
 */
public final class EventsConfig {

    /**
     * Start rules for an event. everyDays is at least 1 and firstDay at least 0. chance and
     * minDifficulty lie in 0..1, and moon is stored lower-cased, so "Full" is read as "full".
     */
    public record Trigger(int everyDays, int firstDay, double chance, double minDifficulty, String moon) {}

    /**
     * waves is kept within 0..20 and perWave within 0..16. distanceMin is at least 8, and
     * distanceMax is never below distanceMin.
     */
    public record Hunters(int waves, int perWave, int waveSeconds, int firstWaveSeconds, Rank minRank,
                          boolean named, int distanceMin, int distanceMax, int maxAlive) {}

    /**
     * rank falls back to REMNANT when the key is unknown; tier is kept exactly as written, with no
     * lower-casing or check.
     */
    public record MiniBoss(boolean enabled, boolean perPlayer, Rank rank, int levelBonus, String tier) {}

    /**
     * Every value here has a floor of zero and no ceiling.
     */
    public record Rewards(int surviveExperience, double surviveValor, int bossShards) {}

    /**
     * Built only by event(); id is the key the entry had under events.
     */
    public record Event(String id, boolean enabled, Trigger trigger, boolean title, boolean chat, boolean sound,
                        int levelBonus, double rankMultiplier, double shardMultiplier, Hunters hunters,
                        MiniBoss miniBoss, Rewards rewards, List<String> dimensions) {}

    /**
     * A missing key reads as false, though spec writes the fresh flag here.
     */
    public final boolean enabled;
    /**
     * Insertion-ordered, so events keep the order they had in the file.
     */
    public final Map<String, Event> events = new LinkedHashMap<>();

    private EventsConfig(JsonObject o) {
        this.enabled = Json.bool(o, "enabled", false);
        for (Map.Entry<String, JsonElement> entry : Json.object(o, "events").entrySet()) {
            // A non-object entry, such as a string under an id, is skipped instead of failing the
            // whole file.
            if (!entry.getValue().isJsonObject()) continue;
            events.put(entry.getKey(), event(entry.getKey(), entry.getValue().getAsJsonObject()));
        }
    }

    private static Event event(String id, JsonObject e) {
        // Clamping happens after reading: every_days 0 or -3 becomes 1, and chance 1.7 becomes
        // 1.0.
        Trigger trigger = new Trigger(Math.max(1, Json.integer(e,"trigger.every_days", 10)),
                Math.max(0, Json.integer(e, "trigger.first_day", 7)),
                clamp01(Json.num(e, "trigger.chance", 0.5)),
                clamp01(Json.num(e, "trigger.min_difficulty", 0.0)),
                Json.str(e, "trigger.moon", "any").toLowerCase(Locale.ROOT));
        // Read first so distance_max can be raised to it. min 40 with max 32 gives a 40..40
        // distance, and min 5 becomes 8.
        int distanceMin = Math.max(8, Json.integer(e, "hunters.distance_min", 20));
        // Examples: waves 50 becomes 20 and per_wave -2 becomes 0. wave_seconds is at least 5,
        // first_wave_seconds may be 0 and max_alive is at least 1.
        Hunters hunters = new Hunters(Math.max(0, Math.min(20, Json.integer(e, "hunters.waves", 3))),
                Math.max(0, Math.min(16, Json.integer(e, "hunters.per_wave", 3))),
                Math.max(5, Json.integer(e, "hunters.wave_seconds", 90)),
                Math.max(0, Json.integer(e, "hunters.first_wave_seconds", 20)),
                rank(Json.str(e, "hunters.min_rank", "veteran"), Rank.VETERAN),
                Json.bool(e, "hunters.named", true),
                distanceMin, Math.max(distanceMin, Json.integer(e, "hunters.distance_max", 32)),
                Math.max(1, Json.integer(e, "hunters.max_alive", 6)));
        // An unrecognised rank string such as "boss" resolves to Rank.REMNANT through rank().
        MiniBoss boss = new MiniBoss(Json.bool(e, "mini_boss.enabled", true),
                Json.bool(e, "mini_boss.per_player", false),
                rank(Json.str(e, "mini_boss.rank", "remnant"), Rank.REMNANT),
                Math.max(0, Json.integer(e, "mini_boss.level_bonus", 5)),
                Json.str(e, "mini_boss.tier", "mini"));
        // Negative rewards are raised to 0; survive_valor stays fractional.
        Rewards rewards = new Rewards(Math.max(0, Json.integer(e, "rewards.survive_experience", 50)),
                Math.max(0.0, Json.num(e, "rewards.survive_valor", 40.0)),
                Math.max(0, Json.integer(e, "rewards.boss_shards", 8)));
        // level_bonus and both multipliers have a floor of 0 but no upper limit.
        return new Event(id, Json.bool(e, "enabled", true), trigger,
                Json.bool(e, "announce.title", true), Json.bool(e, "announce.chat", true),
                Json.bool(e, "announce.sound", true),
                Math.max(0, Json.integer(e, "effects.level_bonus", 3)),
                Math.max(0.0, Json.num(e, "effects.rank_multiplier", 1.5)),
                Math.max(0.0, Json.num(e, "effects.shard_multiplier", 1.5)),
                hunters, boss, rewards, Json.strings(e, "dimensions"));
    }

    /**
     * Pins a value into 0..1: -0.2 gives 0.0 and 1.3 gives 1.0.
     */
    private static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    /**
     * A null from Rank.byKey selects the fallback, so a bad rank name never yields a null rank.
     */
    private static Rank rank(String key, Rank fallback) {
        Rank r = Rank.byKey(key);
        return r != null ? r : fallback;
    }

    /**
     * The caller supplies the already parsed object; this class does no file reading.
     */
    public static EventsConfig from(JsonObject json) {
        return new EventsConfig(json);
    }

    /**
     * Default event object. Its trigger, effects, hunters, mini_boss and rewards values match the
     * fallbacks in event(), so omitting any of those keys changes nothing.
     */
    public static JsonObject grimVigil() {
        return Json.obj(
                "enabled", true,
                "trigger", Json.obj("every_days", 10, "first_day", 7, "chance", 0.5,
                        "min_difficulty", 0.0, "moon", "any"),
                "announce", Json.obj("title", true, "chat", true, "sound", true),
                "effects", Json.obj("level_bonus", 3, "rank_multiplier", 1.5, "shard_multiplier", 1.5),
                "hunters", Json.obj("waves", 3, "per_wave", 3, "wave_seconds", 90,
                        "first_wave_seconds", 20, "min_rank", "veteran", "named", true,
                        "distance_min", 20, "distance_max", 32, "max_alive", 6),
                "mini_boss", Json.obj("enabled", true, "per_player", false, "rank", "remnant",
                        "level_bonus", 5, "tier", "mini"),
                "rewards", Json.obj("survive_experience", 50, "survive_valor", 40, "boss_shards", 8),
                "dimensions", Json.arr("minecraft:overworld"));
    }

    /**
     * The fresh flag becomes the written enabled value, and grim_vigil is the only event written.
     */
    public static CommentedJson spec(boolean fresh) {
        JsonObject d = Json.obj(
                "enabled", fresh,
                "events", Json.obj("grim_vigil", grimVigil()));
        // Comments attach to top-level keys only, so the events comment documents every nested
        // field of an event in one block.
        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.1: event nights.\nNew in 3.1. When this file is first created next to an existing config, events start switched off;\n"
                        + "fresh installs start with them on. The Hunter's Moon is configured in levels.json, as before.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "Master switch for the events below (not the Hunter's Moon). One event runs at a time and never\n"
                        + "during a Hunter's Moon. /remnants event start <id> starts one now.")
                .comment("events", "One entry per kind of night; copy one under a new id to add another.\n"
                        + "trigger: checked at dusk. Rolls chance every every_days nights from first_day, when at least one\n"
                        + "  player stands at min_difficulty (0-1, bottom to top of their dimension's band) or more.\n"
                        + "  moon: \"any\", \"full\" or \"new\".\n"
                        + "announce: title card, chat line and horn at dusk.\n"
                        + "effects: while it runs, new mobs get level_bonus levels and rank_multiplier x rank odds;\n"
                        + "  event monsters drop shard_multiplier x shards.\n"
                        + "hunters: waves of named, ranked monsters (#remnant_mobs:event_hunters) sent after each player,\n"
                        + "  per_wave per player every wave_seconds, spawning distance_min-distance_max blocks away, at most\n"
                        + "  max_alive per player.\n"
                        + "mini_boss: joins the last wave (#remnant_mobs:event_mini_bosses) with this rank, after one random player\n"
                        + "  (or every player with per_player). tier picks the boss\n"
                        + "  tier (\"mini\"; other mods can add tiers).\n"
                        + "rewards: players who see the dawn get survive_experience XP (and survive_valor Valor with RPG\n"
                        + "  Attribute System); the mini-boss drops boss_shards extra Remnant Shards.\n"
                        + "dimensions: dimension ids or #tags of dimension types where the event runs.");
    }
}
