/*
 * Reads one JSON object into the rank system's global switches, a Stats record for every Rank, and
 * the Remnant-rank display options. Values come from the file with DEFAULTS as the fallback and
 * are clamped as they are stored. COMMON is fixed in code, and every other rank is read from its
 * own object under "ranks". spec writes the same structure back out as the commented default file.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.EnumMap;
import java.util.Map;

/** Configuration of mob ranks. Leveling itself has a separate {@code levels.json}. */
public final class RanksConfig {

    /**
     * A rank's tuning: spawn chance, lowest level, multipliers for health, damage and experience,
     * flat armor, trait count, extra loot rolls and the shard range.
     */
    public record Stats(double chance, int minLevel, double health, double damage, double armor, int traits,
            double experience, int lootRolls, int shardsMin, int shardsMax) {}

    public final boolean enabled;
    /**
     * Kept at 1.0 or more, so the level / level_chance_divisor term in the rank formula never
     * divides by zero or a fraction.
     */
    public final double levelDivisor;
    public final double spawnerMultiplier;
    /**
     * The constructor fills an entry for every Rank, so stats never returns null for a real rank.
     */
    public final Map<Rank, Stats> ranks = new EnumMap<>(Rank.class);
    public final boolean remnantTitles;
    public final boolean remnantBossBar;
    public final boolean remnantAnnounce;
    public final double remnantHornRadius;

    /**
     * Missing keys fall back to the DEFAULTS entry for that rank, and out-of-range values are
     * clamped.
     */
    private RanksConfig(JsonObject j) {
        this.enabled = Json.bool(j, "enabled", true);
        this.levelDivisor = Math.max(1.0, Json.num(j, "level_chance_divisor", 50.0));
        this.spawnerMultiplier = Math.max(0.0, Json.num(j, "spawner_multiplier", 0.25));

        // COMMON is not read from the file: it has zero chance, neutral 1x multipliers and no
        // armor, traits, loot rolls or shards.
        ranks.put(Rank.COMMON, new Stats(0, 0, 1, 1, 0, 0, 1, 0, 0, 0));
        for (Rank rank : Rank.values()) {
            if (rank == Rank.COMMON) continue;
            // Every rank other than COMMON needs an entry in DEFAULTS, since d is dereferenced for
            // each default below.
            Stats d = DEFAULTS.get(rank);
            JsonObject r = Json.object(j, "ranks." + rank.key());
            // shardsMin is computed first so shards_max can be raised to it: a file with
            // shards_min 5 and shards_max 3 yields 5 to 5.
            int shardsMin = Math.max(0, Json.integer(r, "shards_min", d.shardsMin()));
            ranks.put(rank, new Stats(
                    Math.max(0.0, Math.min(1.0, Json.num(r, "chance", d.chance()))),
                    Math.max(0, Json.integer(r, "min_level", d.minLevel())),
                    Math.max(0.1, Json.num(r, "health", d.health())),
                    Math.max(0.1, Json.num(r, "damage", d.damage())),
                    Json.num(r, "armor", d.armor()),
                    Math.max(0, Math.min(4, Json.integer(r, "traits", d.traits()))),
                    Math.max(0.0, Json.num(r, "experience", d.experience())),
                    Math.max(0, Json.integer(r, "loot_rolls", d.lootRolls())),
                    shardsMin,
                    // shards_max never goes below shards_min.
                    Math.max(shardsMin, Json.integer(r, "shards_max", d.shardsMax()))));
        }

        // The remnant.* flags and radius apply only to Remnant-rank mobs, per the comments written
        // in spec.
        this.remnantTitles = Json.bool(j, "remnant.titles", true);
        this.remnantBossBar = Json.bool(j, "remnant.boss_bar", true);
        this.remnantAnnounce = Json.bool(j, "remnant.announce", true);
        // Only a floor of 0 is applied, so a radius of 0 reaches no players.
        this.remnantHornRadius = Math.max(0.0, Json.num(j, "remnant.horn_radius", 48.0));
    }

    /**
     * Looks a rank up in the map filled by the constructor.
     */
    public Stats stats(Rank rank) { return ranks.get(rank); }

    public static RanksConfig from(JsonObject json) { return new RanksConfig(json); }

    /**
     * Copied into an EnumMap so iteration follows the enum's declaration order; spec relies on
     * this to write ranks in a stable order, whereas Map.of has none.
     */
    private static final Map<Rank, Stats> DEFAULTS = new EnumMap<>(Map.of(
            Rank.VETERAN, new Stats(0.06, 1, 1.4, 1.1, 2, 1, 2, 0, 1, 1),
            Rank.ELITE, new Stats(0.015, 8, 2.0, 1.25, 4, 2, 3, 1, 2, 3),
            Rank.CHAMPION, new Stats(0.003, 15, 3.2, 1.45, 6, 3, 5, 2, 4, 6),
            Rank.REMNANT, new Stats(0.0003, 30, 5.0, 1.7, 10, 4, 10, 3, 8, 12)));

    /**
     * Uses the same key names the constructor reads, so a written default file reads back to the
     * same Stats.
     */
    private static JsonObject statsJson(Stats s) {
        return Json.obj(
                "chance", s.chance(),
                "min_level", s.minLevel(),
                "health", s.health(),
                "damage", s.damage(),
                "armor", s.armor(),
                "traits", s.traits(),
                "experience", s.experience(),
                "loot_rolls", s.lootRolls(),
                "shards_min", s.shardsMin(),
                "shards_max", s.shardsMax());
    }

    /**
     * Builds the default tree that the constructor reads back. COMMON has no entry because its
     * stats are fixed in code.
     */
    public static CommentedJson spec() {
        JsonObject ranks = new JsonObject();
        DEFAULTS.forEach((rank, s) -> ranks.add(rank.key(), statsJson(s)));

        JsonObject root = Json.obj(
                "enabled", true,
                "level_chance_divisor", 50,
                "spawner_multiplier", 0.25,
                "ranks", ranks,
                "remnant", Json.obj("titles", true, "boss_bar", true, "announce", true, "horn_radius", 48));

        return new CommentedJson(root)
                .header("Remnants: RPG Mobs 3.0: ranks.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "When false, every leveled mob is Common: no ranks, no traits.")
                .comment("level_chance_divisor", "Rank chances grow with level: chance x (1 + level / level_chance_divisor).")
                .comment("spawner_multiplier", "Rank chances of mobs from monster spawners are multiplied by this.")
                .comment("ranks", "Checked from the rarest rank down. chance: base chance (0-1). min_level: lowest level it\n"
                        + "can appear at. health and damage multiply the leveled stats; armor is added. traits: how many it\n"
                        + "rolls (0-4). experience multiplies dropped experience; loot_rolls rolls the mob's loot table that many\n"
                        + "extra times; it drops shards_min to shards_max Remnant Shards.")
                .comment("remnant", "Remnant-rank mobs: a generated title, a boss bar for nearby players, a server message when\n"
                        + "slain, and a horn heard by players within horn_radius blocks when one appears.");
    }
}
