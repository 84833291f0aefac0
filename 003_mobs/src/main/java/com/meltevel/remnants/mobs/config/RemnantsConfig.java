/*
 * Holds the current configuration as static fields and rebuilds them when load is called. load
 * picks the config directory and decides whether this is a fresh install before any file is
 * written. It then runs the one-time 2.x migration if applicable and reads each JSON file through
 * its spec. Only then is each field swapped for a newly parsed object. The fresh flag is passed to
 * the specs of the systems new in 3.1, so their files start enabled only on a new install. Callers
 * read the results through the static getters.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.RemnantMobs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The configuration: a set of JSON files in {@code config/remnant_mobs/}, each with a grouped,
 * commented structure and defaults.
 *
 * On an upgrade from 2.x with the files missing, customised values from the 2.x files are
 * folded into the generated defaults.
 */
public final class RemnantsConfig {

    /**
     * Each field starts from an empty object, so the getters return pure defaults even before load
     * has run.
     */
    private static LevelsConfig levels = LevelsConfig.from(new JsonObject());
    private static RanksConfig ranks = RanksConfig.from(new JsonObject());
    private static TraitsConfig traits = TraitsConfig.from(new JsonObject());
    private static RewardsConfig rewards = RewardsConfig.from(new JsonObject());
    private static ClientConfig client = ClientConfig.from(new JsonObject());
    private static DifficultyConfig difficulty = DifficultyConfig.from(new JsonObject());
    private static EventsConfig events = EventsConfig.from(new JsonObject());
    private static ProgressionConfig progression = ProgressionConfig.from(new JsonObject());
    private static ElitesConfig elites = ElitesConfig.from(new JsonObject());
    private static LootConfig loot = LootConfig.from(new JsonObject());
    /**
     * A relative default; load replaces it with a folder under the given config root.
     */
    private static Path dir = Path.of("config", "remnant_mobs");

    private RemnantsConfig() {}

    public static LevelsConfig levels() { return levels; }
    public static RanksConfig ranks() { return ranks; }
    public static TraitsConfig traits() { return traits; }
    public static RewardsConfig rewards() { return rewards; }
    public static ClientConfig client() { return client; }
    public static DifficultyConfig difficulty() { return difficulty; }
    public static EventsConfig events() { return events; }
    public static ProgressionConfig progression() { return progression; }
    public static ElitesConfig elites() { return elites; }
    public static LootConfig loot() { return loot; }
    public static Path dir() { return dir; }

    /** Loads or creates all files. */
    public static synchronized void load(Path configRoot) {
        // Set before isFreshInstall runs, because that check looks for levels.json inside this
        // folder.
        dir = configRoot.resolve("remnant_mobs");
        Path legacy = configRoot.resolve("rpgmoblevelingsystem");

        // Computed before anything is written: an existing levels.json or a 2.x config folder
        // means an existing install, so systems new in 3.1 default to off.
        boolean fresh = isFreshInstall(dir, legacy);

        // A single spec instance is shared by the migration, which takes its defaults and writes
        // through it, and by the load of levels.json below.
        CommentedJson levelsSpec = LevelsConfig.spec();
        // Migration runs only while the new folder is absent and the 2.x folder exists. Once
        // migrate has written levels.json, the folder exists and this branch is skipped.
        if (!Files.exists(dir) && Files.isDirectory(legacy)) {
            LegacyMigration.migrate(legacy, dir, levelsSpec);
        }

        // levels is loaded before difficulty, because DifficultyConfig.spec receives the parsed
        // levels.
        levels = LevelsConfig.from(levelsSpec.load(dir.resolve("levels.json")));
        ranks = RanksConfig.from(RanksConfig.spec().load(dir.resolve("ranks.json")));
        traits = TraitsConfig.from(TraitsConfig.spec().load(dir.resolve("traits.json")));
        rewards = RewardsConfig.from(RewardsConfig.spec().load(dir.resolve("rewards.json")));
        client = ClientConfig.from(ClientConfig.spec().load(dir.resolve("client.json")));
        Path difficultyFile = dir.resolve("difficulty.json");
        Path eventsFile = dir.resolve("events.json");
        Path progressionFile = dir.resolve("progression.json");
        Path elitesFile = dir.resolve("elites.json");
        Path lootFile = dir.resolve("loot.json");
        // Only logs a notice; whether new systems start off is decided by the fresh flag passed to
        // each spec below.
        if (!fresh && (!Files.exists(difficultyFile)
                || !Files.exists(eventsFile)
                || !Files.exists(progressionFile)
                || !Files.exists(elitesFile)
                || !Files.exists(lootFile))) {
            RemnantMobs.LOG.info("Existing config found: systems new in 3.1 start switched off"
                    + " (see difficulty.json, events.json, progression.json, elites.json and loot.json)");
        }
        difficulty = DifficultyConfig.from(DifficultyConfig.spec(fresh, levels).load(difficultyFile));
        events = EventsConfig.from(EventsConfig.spec(fresh).load(eventsFile));
        progression = ProgressionConfig.from(ProgressionConfig.spec(fresh).load(progressionFile));
        elites = ElitesConfig.from(ElitesConfig.spec(fresh).load(elitesFile));
        loot = LootConfig.from(LootConfig.spec(fresh).load(lootFile));
        RemnantMobs.LOG.info("Loaded config from {}", dir);
    }

    /**
     * True when there is no sign of a previous install, which is the only case in which
     * systems new in 3.1 start out switched on.
     */
    static boolean isFreshInstall(Path dir, Path legacy) {
        // A new install has neither levels.json nor a 2.x folder. Either one alone marks the
        // install as existing.
        return !Files.exists(dir.resolve("levels.json")) && !Files.isDirectory(legacy);
    }

    /**
     * Folds customised values from the 2.x config folder (rpgmoblevelingsystem) into the new
     * level-system defaults.
     */
    static final class LegacyMigration {
        private LegacyMigration() {}

        /**
         * Starts from the default levels tree and folds in four 2.x files. levels.json is written
         * only when at least one value was changed. Any IO or runtime error is logged and
         * swallowed, so load continues with defaults.
         */
        static void migrate(Path legacy, Path target, CommentedJson levelsSpec) {
            try {
                JsonObject levels = levelsSpec.defaults();
                boolean changed = false;

                JsonObject dimensions = read(legacy.resolve("dimensions_settings.json"));
                if (dimensions != null && dimensions.get("dimensions") instanceof JsonArray list) {
                    JsonObject bands = levels.getAsJsonObject("dimensions");
                    for (JsonElement element : list) {
                        if (!(element instanceof JsonObject range)) continue;
                        String id = Json.str(range, "dimensionId", "");
                        if (id.isBlank()) continue;
                        // Builds an id|min|max key from doubles, for example
                        // "minecraft:overworld|1.0|40.0". A range matching a 2.x default in
                        // LEGACY_DIMENSIONS is skipped as uncustomised.
                        String key = id + "|" + Json.num(range, "min", 0) + "|" + Json.num(range, "max", 0);
                        if (LEGACY_DIMENSIONS.contains(key)) continue;
                        // Keeps the default distance_scale of a known dimension while replacing
                        // its range; an unknown id gets 1.0.
                        JsonObject existing = bands.has(id) ? bands.getAsJsonObject(id) : null;
                        double scale = existing != null ? Json.num(existing, "distance_scale", 1.0) : 1.0;
                        // min and max are rounded to integers, falling back to 1 and 60 when a
                        // value is absent.
                        bands.add(id, LevelsConfig.bandJson((int) Math.round(Json.num(range, "min", 1)),
                                (int) Math.round(Json.num(range, "max", 60)), scale));
                        changed = true;
                    }
                }

                JsonObject scale = read(legacy.resolve("scale_settings.json"));
                if (scale != null) {
                    // 2500 and 0.2 are the 2.x defaults. The setting is converted only if one
                    // differs and both are positive: 3000 / 0.25 gives 12000 blocks per level,
                    // with a floor of 1.
                    double distance = Json.num(scale, "scaleDistance", 2500);
                    double factor = Json.num(scale, "scaleFactor", 0.2);
                    if ((Math.abs(distance - 2500) > 1e-6 || Math.abs(factor - 0.2) > 1e-6)
                            && distance > 0 && factor > 0) {
                        levels.getAsJsonObject("distance").addProperty("blocks_per_level",
                                Math.max(1L, Math.round(distance / factor)));
                        changed = true;
                    }
                    // Maps 2.x mode names to new ones. "none" or any unknown value gives null and
                    // leaves the players section at its defaults.
                    String mode = switch (Json.str(scale, "playerScaleMode", "none").toLowerCase(Locale.ROOT)) {
                        case "nearest" -> "nearest";
                        case "highest_nearby" -> "highest";
                        case "average_nearby" -> "average";
                        default -> null;
                    };
                    if (mode != null) {
                        levels.getAsJsonObject("players").addProperty("mode", mode);
                        levels.getAsJsonObject("players").addProperty("radius",
                                Json.num(scale, "playerScaleRadius", 64));
                        changed = true;
                    }
                }

                // The 2.x list replaces the default attributes only if it is not the 2.x default
                // list and yields at least one usable rule.
                JsonObject attributes = read(legacy.resolve("attributes_settings.json"));
                if (attributes != null && attributes.get("attributes") instanceof JsonArray rules
                        && !isLegacyDefaultAttributes(rules)) {
                    JsonArray converted = new JsonArray();
                    for (JsonElement element : rules) {
                        if (!(element instanceof JsonObject rule)) continue;
                        String attribute = Json.str(rule, "attributeId", "");
                        if (attribute.isBlank()) continue;
                        converted.add(LevelsConfig.rule(attribute, Json.str(rule, "mode", "additive"),
                                Json.num(rule, "valuePerLevel", 0), Json.num(rule, "maxValue", 0)));
                    }
                    if (!converted.isEmpty()) {
                        levels.add("attributes", converted);
                        changed = true;
                    }
                }

                JsonObject mobs = read(legacy.resolve("mobs_list_settings.json"));
                if (mobs != null) {
                    JsonObject levelsMobs = levels.getAsJsonObject("mobs");
                    JsonArray exclude = new JsonArray();
                    // IDs already banned by 2.x defaults are dropped, so only user additions reach
                    // exclude.
                    for (String id : Json.strings(mobs, "banned")) {
                        if (!LEGACY_BANNED.contains(id)) exclude.add(id);
                    }
                    for (String namespace : Json.strings(mobs, "bannedNamespaces")) {
                        // The cobblemon namespace is not carried over.
                        if (!namespace.equals("cobblemon")) {
                            // Namespaces are stored with a trailing colon, so "examplemod" becomes
                            // "examplemod:" and "examplemod:" stays as it is.
                            exclude.add(namespace.endsWith(":") ? namespace : namespace + ":");
                        }
                    }
                    if (!exclude.isEmpty()) {
                        levelsMobs.add("exclude", exclude);
                        changed = true;
                    }

                    JsonObject locks = new JsonObject();
                    // Both 2.x lock maps merge into one object. bossLevelLocks is read second, so
                    // it overwrites an entry lockedMobs gave the same id.
                    for (String key : List.of("lockedMobs", "bossLevelLocks")) {
                        Json.numbers(mobs, key).forEach((id, lockLevel) -> {
                            // A lock equal to the 2.x default for that id is skipped. Ids without
                            // a default compare against -1.0, so their locks are kept.
                            if (!LEGACY_LOCKS.getOrDefault(id, -1.0).equals(lockLevel)) {
                                locks.addProperty(id, (int) Math.round(lockLevel));
                            }
                        });
                    }
                    if (!locks.isEmpty()) {
                        levelsMobs.add("level_locks", locks);
                        changed = true;
                    }

                    // Structure minimums are copied without filtering and added into the existing
                    // default structures object.
                    Map<String, Double> structures = Json.numbers(mobs, "structureMinLevels");
                    if (!structures.isEmpty()) {
                        JsonObject current = levels.getAsJsonObject("structures");
                        structures.forEach((id, lockLevel) ->
                                current.addProperty(id, (int) Math.round(lockLevel)));
                        changed = true;
                    }
                }

                // With no customised values, nothing is written; the normal load then creates
                // levels.json from defaults.
                if (!changed) {
                    RemnantMobs.LOG.info(
                            "Found 2.x config in {} with default values; starting from the 3.0 defaults",
                            legacy);
                    return;
                }
                // Only levels.json is written here; the other files are left to the normal load
                // path.
                Files.createDirectories(target);
                Files.writeString(target.resolve("levels.json"), levelsSpec.write(levels), StandardCharsets.UTF_8);
                RemnantMobs.LOG.info("Migrated customised 2.x settings from {} to {}", legacy, target.resolve("levels.json"));
            } catch (IOException | RuntimeException e) {
                RemnantMobs.LOG.warn("Could not migrate 2.x config from {}: {}", legacy, e.toString());
            }
        }

        /**
         * Counts as the 2.x default only when there are exactly four rules and each
         * id|valuePerLevel|maxValue key appears in LEGACY_ATTRIBUTES.
         */
        private static boolean isLegacyDefaultAttributes(JsonArray rules) {
            if (rules.size() != 4) return false;
            for (JsonElement element : rules) {
                if (!(element instanceof JsonObject rule)) return false;
                String key = Json.str(rule, "attributeId", "") + "|" + Json.num(rule, "valuePerLevel", 0)
                        + "|" + Json.num(rule, "maxValue", 0);
                if (!LEGACY_ATTRIBUTES.contains(key)) return false;
            }
            return true;
        }

        /**
         * Returns null for a missing file, a parse or read failure, or a top-level value that is
         * not an object; callers treat null as an absent file.
         */
        private static JsonObject read(Path file) {
            try {
                if (!Files.exists(file)) return null;
                JsonElement parsed = CommentedJson.parse(Files.readString(file, StandardCharsets.UTF_8));
                return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        /**
         * These sets use the same pipe-joined, double-formatted keys built above, so they are
         * compared as text.
         */
        private static final Set<String> LEGACY_DIMENSIONS = Set.of(
                "minecraft:overworld|1.0|40.0", "minecraft:the_nether|20.0|80.0",
                "minecraft:the_end|40.0|100.0", "aether:the_aether|10.0|60.0",
                "twilightforest:twilight_forest|10.0|60.0", "eternal_starlight:starligh|10.0|60.0",
                "deeperdarker:otherside|10.0|60.0");
        private static final Set<String> LEGACY_ATTRIBUTES = Set.of(
                "minecraft:max_health|2.0|200.0", "minecraft:movement_speed|0.0015|0.15",
                "minecraft:armor|0.1|10.0", "minecraft:attack_damage|1.0|100.0");
        private static final Set<String> LEGACY_BANNED = Set.of("minecraft:dolphin", "minecraft:bat",
                "minecraft:pufferfish", "minecraft:salmon", "minecraft:cod");
        private static final Map<String, Double> LEGACY_LOCKS = Map.of(
                "minecraft:ender_dragon", 10.0, "minecraft:wither", 10.0, "minecraft:warden", 10.0);
    }
}
