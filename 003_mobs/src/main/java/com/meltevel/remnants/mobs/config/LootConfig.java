/*
 * Reads the loot object into final fields and answers three derived questions for drop code: how
 * many loot rolls, how many shards and which bag tier. The constructor clamps the scaling values
 * and fills one chance and one tier index per key from bagKeys(), falling back to DEFAULT_CHANCE
 * and DEFAULT_TIER. It then parses the beam settings. rolls, shards and tier combine those fields
 * with a difficulty fraction. spec writes the same per-key defaults, with the master switch set by
 * the fresh flag.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Rarity;

/**
 * loot.json: extras on top of a monster's own drop tables: difficulty-scaled extra loot rolls and Remnant
 * Shards, loot bags for ranked kills, and beams of light over dropped items. The master switch starts off
 * when the file is created next to an existing config and on for fresh installs. A missing value falls back
 * to its default.
 */
public final class LootConfig {

    /** Bag tiers, lowest first. */
    public static final List<String> BAG_TIERS = List.of("common", "uncommon", "rare", "epic", "legendary", "mythic");
    /**
     * Same string as the last key in bagKeys, which spells the literal instead of using this
     * constant.
     */
    public static final String EVENT_BOSS = "event_boss";

    /**
     * A missing key reads as false.
     */
    public final boolean enabled;
    /**
     * extraRollsBonus and shardsBonus are floored at 0; commonExtraRoll is kept within 0..1.
     */
    public final double extraRollsBonus;
    public final double shardsBonus;
    public final double commonExtraRoll;
    public final boolean bagsEnabled;
    /**
     * Stored as written, with no check.
     */
    public final String bagsModId;
    /**
     * Keyed in bagKeys order; each value lies in 0..1.
     */
    public final Map<String, Double> bagChance = new LinkedHashMap<>();
    /**
     * Index into BAG_TIERS, where 0 is common and 5 is mythic.
     */
    public final Map<String, Integer> bagTier = new LinkedHashMap<>();
    /**
     * Not clamped; any value above 1 turns tier-up off in tier().
     */
    public final double bagTierUpAt;
    public final List<String> bagItems;
    public final boolean beams;
    /**
     * An unknown name becomes RARE.
     */
    public final Rarity beamMinRarity;
    /**
     * Seconds are kept within 1..300 and distance within 8..128 blocks.
     */
    public final int beamSeconds;
    public final double beamDistance;

    private LootConfig(JsonObject o) {
        this.enabled = Json.bool(o, "enabled", false);
        this.extraRollsBonus = Math.max(0.0, Json.num(o, "scaling.extra_rolls_bonus", 1.0));
        this.shardsBonus = Math.max(0.0, Json.num(o, "scaling.shards_bonus", 0.5));
        this.commonExtraRoll = Math.max(0.0, Math.min(1.0, Json.num(o, "scaling.common_extra_roll", 0.15)));

        this.bagsEnabled = Json.bool(o, "loot_bags.enabled", true);
        this.bagsModId = Json.str(o, "loot_bags.mod_id", "mob_loot_bags");
        for (String key : bagKeys()) {
            // The chance is clamped, so 1.5 reads as 1.0 and -0.2 as 0.0.
            bagChance.put(key, Math.max(0.0, Math.min(1.0, Json.num(o, "loot_bags.chance." + key, DEFAULT_CHANCE.get(key).doubleValue()))));
            // An unknown name gives -1, which is replaced by the default tier's index. For
            // example, "gold" for a default of "rare" becomes 2, while "EPIC" is lower-cased and
            // found at 3.
            int tier = BAG_TIERS.indexOf(
                    Json.str(o, "loot_bags.tier." + key, DEFAULT_TIER.get(key)).toLowerCase(Locale.ROOT));
            bagTier.put(key, tier >= 0 ? tier : BAG_TIERS.indexOf(DEFAULT_TIER.get(key)));
        }
        // Kept as written so values above 1 can disable the tier bump.
        this.bagTierUpAt = Json.num(o, "loot_bags.tier_up_at_difficulty", 0.66);
        this.bagItems = Json.strings(o, "loot_bags.items");

        this.beams = Json.bool(o, "beams.enabled", true);
        this.beamMinRarity = rarity(Json.str(o, "beams.min_rarity", "rare"));
        // 0 becomes 1 second and 500 becomes 300.
        this.beamSeconds = Math.max(1, Math.min(300, Json.integer(o, "beams.seconds", 30)));
        this.beamDistance = Math.max(8.0, Math.min(128.0, Json.num(o, "beams.distance", 48.0)));
    }

    /**
     * Upper-casing lets "epic" match Rarity.EPIC. Rarity.valueOf throws IllegalArgumentException
     * for any other name, and that selects RARE.
     */
    private static Rarity rarity(String name) {
        try {
            return Rarity.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return Rarity.RARE;
        }
    }

    /** The bag table keys: the rank keys plus the event mini-boss. */
    public static List<String> bagKeys() {
        // This order fixes the entry order in bagChance, bagTier and the written spec.
        return List.of(Rank.VETERAN.key(), Rank.ELITE.key(), Rank.CHAMPION.key(),
                Rank.REMNANT.key(), "event_boss");
    }

    /** Loot rolls for a drop: base times the difficulty bonus. */
    public double rolls(double base, double fraction) {
        // The fraction is clamped first. With base 2 and bonus 1.0, a fraction of 0.5 gives 2 ×
        // 1.5 = 3.0, and 1.8 counts as 1 and gives 4.0.
        return base * (1.0 + extraRollsBonus * clamp01(fraction));
    }

    /** Shard count: base times the difficulty bonus. */
    public double shards(double base, double fraction) {
        // With base 4 and bonus 0.5, a fraction of 0.5 gives 4 × 1.25 = 5.0.
        return base * (1.0 + shardsBonus * clamp01(fraction));
    }

    /** The bag tier to drop at a difficulty (one tier up at or past tier_up_at_difficulty). */
    public int tier(String key, double fraction) {
        // A key missing from the map gets tier 0, common.
        int tier = bagTier.getOrDefault(key, 0);
        // The fraction is not clamped here. With tier_up 0.66, a champion kill at 0.7 moves from
        // rare (2) to epic (3). With tier_up 1.1 the first test fails, so no bump happens.
        if (bagTierUpAt <= 1.0 && fraction >= bagTierUpAt) tier++;
        // The cap at the last index keeps a mythic base tier from running past the table.
        return Math.min(BAG_TIERS.size() - 1, tier);
    }

    /**
     * Pins the difficulty into 0..1 for rolls and shards.
     */
    private static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    public static LootConfig from(JsonObject json) {
        return new LootConfig(json);
    }

    /**
     * Static, so these maps are filled when the class loads, before the constructor can run.
     */
    private static final Map<String, Double> DEFAULT_CHANCE = Map.of(
            "veteran", 0.0, "elite", 0.1, "champion", 0.3, "remnant", 1.0, "event_boss", 1.0);
    private static final Map<String, String> DEFAULT_TIER = Map.of(
            "veteran", "common", "elite", "uncommon", "champion", "rare", "remnant", "epic", "event_boss", "legendary");

    /**
     * The chance and tier objects are built from the same defaults the constructor falls back to,
     * and in the same key order.
     */
    public static CommentedJson spec(boolean fresh) {
        JsonObject chance = new JsonObject();
        JsonObject tier = new JsonObject();
        for (String key : bagKeys()) {
            chance.addProperty(key, DEFAULT_CHANCE.get(key));
            tier.addProperty(key, DEFAULT_TIER.get(key));
        }
        // items lists the bag ids in BAG_TIERS order, lowest first.
        JsonObject d = Json.obj(
                "enabled", fresh,
                "scaling", Json.obj("extra_rolls_bonus", 1.0, "shards_bonus", 0.5, "common_extra_roll", 0.15),
                "loot_bags", Json.obj(
                        "enabled", true,
                        "mod_id", "mob_loot_bags",
                        "chance", chance,
                        "tier", tier,
                        "tier_up_at_difficulty", 0.66,
                        "items", Json.arr(
                                "mob_loot_bags:commonlootbag",
                                "mob_loot_bags:uncommonlootbag",
                                "mob_loot_bags:rarelootbag",
                                "mob_loot_bags:epiclootbag",
                                "mob_loot_bags:legendarylootbag",
                                "mob_loot_bags:mythiclootbag")),
                "beams", Json.obj("enabled", true, "min_rarity", "rare", "seconds", 30, "distance", 48));
        // The header and key comments sit on top-level keys; the nested loot_bags keys are
        // described in one block.
        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.1: loot.\n"
                        + "New in 3.1. When this file is first created next to an existing config, enabled starts false so\n"
                        + "drops are exactly as in 3.0; fresh installs start with it on.\n"
                        + "Edit and run /remnants reload, or restart. Missing keys are restored with their defaults.")
                .comment("enabled", "Master switch for everything below.")
                .comment("scaling", "Difficulty is where a monster's level sits in its dimension's band, 0 to 1.\n"
                        + "extra_rolls_bonus: ranked monsters roll their loot table loot_rolls (ranks.json) x (1 + this x\n"
                        + "difficulty) extra times; fractions are a chance of one more roll. shards_bonus: the same for Remnant\n"
                        + "Shards. common_extra_roll: chance, times difficulty, that an unranked monster rolls its loot once more.")
                .comment("loot_bags", "With Mob LootBags installed (mod_id): ranked monsters killed by a player may drop a bag on top of\n"
                        + "that mod's own drops. chance and tier per rank (common, uncommon, rare, epic, legendary, mythic);\n"
                        + "event_boss is an event night's mini-boss. From tier_up_at_difficulty (0-1, above 1 never) the bag is\n"
                        + "one tier better. items: the bag item ids, lowest tier first, used if Mob LootBags' own bag code\n"
                        + "cannot be reached.")
                .comment("beams", "A column of light over items of min_rarity (uncommon, rare or epic) and above that a ranked\n"
                        + "monster drops, for seconds or until picked up, seen within distance blocks. Sent as particles, so\n"
                        + "players without the mod see it too. Mob LootBags bags keep that mod's own beams.");
    }
}
