/*
 * Turns the user's traits config into one Settings entry per trait, and builds the packaged
 * default file with a comment for each trait. The static block fills the defaults through def()
 * when the class loads, before any instance exists. The constructor reads each trait's section
 * using those defaults as fallbacks. value() falls back to them again at lookup time, so a number
 * missing from a user's section still resolves to the packaged one. spec() writes deep copies of
 * the same defaults in def() call order, with the header and the per-trait comments.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** traits.json: which traits ranked mobs can have at all, how likely each is,
 *  and the values the traits use. */
public final class TraitsConfig {

    /**
     * values is the trait's whole config section, so besides the trait's own numbers it also holds
     * enabled, weight, min_rank and exclude; value() reads from it by key.
     */
    public record Settings(boolean enabled, int weight, Rank minRank, List<String> exclude, JsonObject values) {}

    /**
     * The constructor fills this for every Trait, so settings() and value() always find an entry
     * for any real trait.
     */
    private final Map<Trait, Settings> traits = new EnumMap<>(Trait.class);

    private TraitsConfig(JsonObject json) {
        // The loop covers every Trait, so a trait absent from the user's file still gets an entry
        // built from defaults; a negative weight is clamped to 0 (a weight of -5 reads as 0).
        for (Trait trait : Trait.values()) {
            JsonObject def = DEFAULTS.get(trait);
            JsonObject section = Json.object(json, trait.key());
            // min_rank is taken from the user's section, then from the packaged default, then
            // veteran; for example, Withering with no user value resolves to elite.
            Rank minRank = Rank.byKey(Json.str(section, "min_rank", Json.str(def, "min_rank", "veteran")));
            // An unknown or common min_rank falls back to Veteran.
            traits.put(trait, new Settings(
                    Json.bool(section, "enabled", true),
                    Math.max(0, Json.integer(section, "weight", Json.integer(def, "weight", 10))),
                    minRank == null ? Rank.VETERAN : (minRank == Rank.COMMON ? Rank.VETERAN : minRank),
                    Json.strings(section, "exclude"),
                    section));
        }
    }

    /**
     * Entries are written only in the constructor, so a Settings returned here always comes from
     * the config this object was built from.
     */
    public Settings settings(Trait trait) {
        return traits.get(trait);
    }

    /** A trait value, read live from the config with the packaged default as fallback. */
    public double value(Trait trait, String key) {
        // The fallback is the packaged number, or 0.0 when the defaults lack the key; for example,
        // Vampiric heal_fraction becomes 0.30 if the user's section omits it.
        double fallback = Json.num(DEFAULTS.get(trait), key, 0.0);
        return Json.num(traits.get(trait).values(), key, fallback);
    }

    public static TraitsConfig from(JsonObject json) {
        return new TraitsConfig(json);
    }

    // ===== The packaged spec =====

    private static final Map<Trait, JsonObject> DEFAULTS = new LinkedHashMap<>();

    /**
     * values are alternating key/value pairs; they are copied onto the common keys, so each
     * trait's own numbers follow enabled, weight, min_rank and exclude in the written file.
     */
    private static void def(Trait trait, int weight, String minRank, String comment, Object... values) {
        JsonObject o = Json.obj("enabled", true, "weight", weight, "min_rank", minRank, "exclude", Json.arr());
        JsonObject v = Json.obj(values);
        v.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        DEFAULTS.put(trait, o);
        COMMENTS.put(trait, comment);
    }

    /**
     * This must stay declared above the static block: static initialisers run in text order and
     * def() writes into this map, so placing it after the block would leave it null when def()
     * runs.
     */
    private static final Map<Trait, String> COMMENTS = new EnumMap<>(Trait.class);

    static {
        // Each call stores one trait's defaults and comment; DEFAULTS keeps insertion order, so
        // this call order sets the order of traits in the default file.
        def(Trait.VAMPIRIC, 10, "veteran", "Heals heal_fraction of the damage it deals.",
                "heal_fraction", 0.30);
        def(Trait.FROSTBITE, 10, "veteran", "Hits slow for slowness_seconds (amplifier slowness_level) and add freeze_ticks of frost.",
                "slowness_seconds", 3, "slowness_level", 2, "freeze_ticks", 100);
        def(Trait.INFERNAL, 10, "veteran", "Fire immune; hits set the target on fire for fire_seconds.", "fire_seconds", 4);
        def(Trait.VENOMOUS, 10, "veteran", "Hits poison for poison_seconds (Poison II from Champion rank).", "poison_seconds", 4);
        def(Trait.WITHERING, 8, "elite", "Hits wither for wither_seconds.", "wither_seconds", 3);
        def(Trait.BERSERK, 10, "veteran", "Below below_health of its health: +damage_bonus damage and +speed_bonus speed.",
                "below_health", 0.5, "damage_bonus", 0.4, "speed_bonus", 0.25);
        def(Trait.CRUSHING, 8, "veteran", "Hits knock back knockback blocks harder and disable shields for shield_seconds.",
                "knockback", 1.5, "shield_seconds", 3);
        def(Trait.JUGGERNAUT, 8, "elite", "Immune to knockback, +health_bonus health, +armor armor, -speed_penalty speed.",
                "health_bonus", 0.5, "armor", 4, "speed_penalty", 0.10);
        def(Trait.THORNSKIN, 10, "veteran", "Reflects reflect of the melee damage it takes.", "reflect", 0.25);
        def(Trait.WARDED, 8, "elite", "Absorption worth shield_fraction of its max health, regrown regrow_seconds after it was last hurt.",
                "shield_fraction", 0.25, "regrow_seconds", 6);
        def(Trait.REGENERATING, 10, "veteran", "Regains per_second of its max health each second, in_combat while hurt in the last combat_seconds.",
                "per_second", 0.02, "in_combat", 0.005, "combat_seconds", 3);
        def(Trait.DEFLECTING, 10, "veteran", "Projectiles deal reduction less damage to it.", "reduction", 0.60);
        def(Trait.SWIFT, 10, "veteran", "+speed_bonus movement speed.", "speed_bonus", 0.30);
        def(Trait.BLINKING, 8, "elite", "When hit, chance to teleport behind its attacker (within range blocks), every cooldown_seconds at most.",
                "chance", 0.30, "cooldown_seconds", 5, "range", 8);
        def(Trait.PACKLEADER, 6, "elite", "Below health_threshold of its health, once, calls minions copies minion_levels levels lower.",
                "health_threshold", 0.60, "minions", 2, "minion_levels", 5);
        def(Trait.VOLATILE, 6, "veteran", "Explodes fuse_seconds after death with power power (no block damage).",
                "power", 2.5, "fuse_seconds", 1.5);
    }

    public static CommentedJson spec() {
        JsonObject d = new JsonObject();
        // Deep copies keep any change made to the spec object away from DEFAULTS, which the
        // constructor and value() still read.
        DEFAULTS.forEach((trait, o) -> d.add(trait.key(), o.deepCopy()));
        CommentedJson spec = new CommentedJson(d)
                .header("""
                        Remnants: RPG Mobs 3.0: traits of ranked mobs.
                        Every trait has enabled, weight (relative roll chance), min_rank (the lowest rank that can roll it)
                        and exclude (entity ids, #entity_type tags or "namespace:" prefixes that never get it).
                        Infernal and Frostbite never roll together, nor Swift and Juggernaut.
                        Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.""");
        // COMMENTS is an EnumMap, so comments are attached in Trait declaration order.
        COMMENTS.forEach((trait, comment) -> spec.comment(trait.key(), comment));
        return spec;
    }
}
