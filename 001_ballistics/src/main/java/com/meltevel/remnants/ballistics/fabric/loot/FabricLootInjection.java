/*
 * register parses the mod's bundled loot-modifier JSON once into a map from target table id to the
 * injections aimed at that table. A LootTableEvents.MODIFY listener then checks that map each time
 * a table is built. Because the map is built eagerly, a missing or malformed modifier file throws
 * during register and not while tables are loading. Conditions that are carried over stay as raw
 * JSON and are decoded on every table build, using the registry-aware ops that the event supplies.
 */
package com.meltevel.remnants.ballistics.fabric.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.loot.ConfigChanceCondition;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Fabric stand-in for the NeoForge global loot modifier.
 *
 * <p>Reads the shared {@code global_loot_modifiers.json} and turns each of this
 * mod's {@code configurable_table} modifiers into a {@link LootTableEvents}
 * injection: a pool holding the referenced table, gated by
 * {@link ConfigChanceCondition} and the modifier's remaining conditions (with the
 * {@code neoforge:loot_table_id} target conditions stripped), attached to every
 * target table.
 */
public final class FabricLootInjection {
    /**
     * NeoForge uses this condition type to pick which tables a modifier applies to. Here it
     * becomes map keys instead of a pool condition.
     */
    private static final String LOOT_TABLE_ID = "neoforge:loot_table_id";

    /**
     * One parsed modifier holds the table to nest, the category and chance handed to
     * ConfigChanceCondition, and the leftover conditions as undecoded JSON. A single instance is
     * shared by every target that the modifier lists.
     */
    private record Injection(ResourceKey<LootTable> table, String category, float chance,
                             List<JsonElement> conditions) {
    }

    private FabricLootInjection() {
    }

    public static void register() {
        Map<ResourceLocation, List<Injection>> byTarget = load();
        RemnantsBallistics.LOGGER.debug("Loot injection into {} tables", byTarget.size());
        // Tables with no entry are left untouched. The lookup uses the key's location, which
        // matches the ResourceLocations collected in load.
        LootTableEvents.MODIFY.register((key, table, source, registries) -> {
            List<Injection> injections = byTarget.get(key.location());
            if (injections == null) {
                return;
            }
            // RegistryOps lets any registry references inside the carried conditions resolve
            // against the registries of this load.
            RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
            for (Injection injection : injections) {
                // Each injection becomes its own one-roll pool, so two modifiers aimed at one
                // table roll independently. The config-chance gate comes first and every carried
                // condition must also pass.
                LootPool.Builder pool = LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(NestedLootTable.lootTableReference(injection.table()))
                        .when(() -> new ConfigChanceCondition(injection.category(), injection.chance()));
                for (JsonElement json : injection.conditions()) {
                    // A condition that fails to decode throws IllegalStateException from inside
                    // the event, with the offending JSON and the codec error in the message.
                    LootItemCondition condition = LootItemCondition.DIRECT_CODEC.parse(ops, json)
                            .getOrThrow(error -> new IllegalStateException(
                                    "Bad loot condition " + json + ": " + error));
                    // condition is a fresh local on each iteration, so each supplier returns its
                    // own decoded condition.
                    pool.when(() -> condition);
                }
                table.withPool(pool);
            }
        });
    }

    /**
     * Read the {@code configurable_table} entries back out of the shared
     * modifier JSONs.
     */
    private static Map<ResourceLocation, List<Injection>> load() {
        Map<ResourceLocation, List<Injection>> byTarget = new HashMap<>();
        // Only the aggregate list inside this mod's own jar is read (see read), not a view merged
        // across data packs.
        JsonObject global = read("data/neoforge/loot_modifiers/global_loot_modifiers.json");
        for (JsonElement entry : global.getAsJsonArray("entries")) {
            // An entry such as remnants_ballistics:chests/x resolves to
            // data/remnants_ballistics/loot_modifiers/chests/x.json.
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            if (!id.getNamespace().equals("remnants_ballistics")) {
                continue; // not one of this mod's modifiers
            }
            JsonObject modifier = read("data/" + id.getNamespace()
                    + "/loot_modifiers/" + id.getPath() + ".json");
            if (!modifier.get("type").getAsString().equals(RemnantsBallistics.id("configurable_table").toString())) {
                continue; // not a table injection
            }

            List<ResourceLocation> targets = new ArrayList<>();
            List<JsonElement> conditions = new ArrayList<>();
            // The modifier must contain a conditions array. A top-level condition either
            // contributes target ids and is dropped, or is kept as raw JSON. If no condition names
            // a target, the Injection is built but never stored.
            for (JsonElement element : modifier.getAsJsonArray("conditions")) {
                JsonObject condition = element.getAsJsonObject();
                if (!collectTargets(condition, targets)) {
                    conditions.add(condition);
                }
            }
            ResourceKey<LootTable> table = ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.parse(modifier.get("table").getAsString()));
            // chance defaults to 1.0 when the key is absent, while table and category must be
            // present.
            float chance = modifier.has("chance") ? modifier.get("chance").getAsFloat() : 1.0F;
            Injection injection = new Injection(table, modifier.get("category").getAsString(), chance, conditions);
            // A target that is listed twice, or named by two conditions, receives the same
            // injection twice and so gets two pools.
            for (ResourceLocation target : targets) {
                byTarget.computeIfAbsent(target, k -> new ArrayList<>()).add(injection);
            }
        }
        return byTarget;
    }

    /** Collect target tables from a {@code neoforge:loot_table_id} condition; returns
     * whether the condition was a target-only gate to drop rather than carry over. */
    private static boolean collectTargets(JsonObject condition, List<ResourceLocation> targets) {
        // Example: an any_of whose two terms are both loot_table_id adds both ids and returns
        // true. An any_of with one loot_table_id term and one random_chance term adds nothing and
        // returns false, so the whole any_of stays on the pool.
        String type = condition.get("condition").getAsString();
        if (type.equals(LOOT_TABLE_ID)) {
            targets.add(ResourceLocation.parse(condition.get("loot_table_id").getAsString()));
            return true;
        }
        if (!type.equals("minecraft:any_of")) {
            return false; // an ordinary loot condition: carry it onto the pool as-is
        }
        JsonArray terms = condition.getAsJsonArray("terms");
        // Every term is checked before any is added, so a mixed any_of leaves targets unchanged.
        for (JsonElement term : terms) {
            if (!term.getAsJsonObject().get("condition").getAsString().equals(LOOT_TABLE_ID)) {
                return false; // a mixed any_of is a real loot condition, not a target gate
            }
        }
        for (JsonElement term : terms) {
            targets.add(ResourceLocation.parse(term.getAsJsonObject().get("loot_table_id").getAsString()));
        }
        return true;
    }

    private static JsonObject read(String path) {
        // The path is looked up only inside this mod's own container, so files from other mods or
        // data packs are never consulted. A file that is absent or unreadable throws
        // IllegalStateException.
        Path file = FabricLoader.getInstance().getModContainer("remnants_ballistics")
                .flatMap(mod -> mod.findPath(path))
                .orElseThrow(() -> new IllegalStateException("Missing " + path + " in the mod jar"));
        try (Reader reader = Files.newBufferedReader(file)) {
            // The file's root must be a JSON object, or getAsJsonObject throws.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
