// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/**
 * An entity's loot table, data/NAMESPACE/loot_table/entities/NAME.json: pools of weighted item
 * entries with a number of rolls and an optional set_count function.
 */
public final class LootTable {
    private LootTable() {}

    public static List<ItemStack> roll(EntityType<?> type, RandomSource random) {
        Identifier id = EntityType.getKey(type);
        String path = "data/" + id.getNamespace() + "/loot_table/entities/" + id.getPath() + ".json";
        List<ItemStack> out = new ArrayList<>();
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return out;
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement p : table.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                int rolls = count(pool.get("rolls"), random);
                for (int r = 0; r < rolls; r++) {
                    // Every entry has the same chance here, and weight, conditions and bonus_rolls
                    // are not read; the game's tables weigh entries and test conditions.
                    JsonObject entry = pool.getAsJsonArray("entries").get(random.nextInt(pool.getAsJsonArray("entries").size())).getAsJsonObject();
                    int n = 1;
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            // Only set_count is applied; any other function is skipped.
                            if (f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) n = count(f.getAsJsonObject().get("count"), random);
                        }
                    }
                    int count = n;
                    // One stack of the full count is made even above the item's stack size, where
                    // the game splits it into several stacks.
                    BuiltInRegistries.ITEM.getOptional(Identifier.parse(entry.get("name").getAsString()))
                            .ifPresent(item -> out.add(new ItemStack(item, count)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
        out.removeIf(ItemStack::isEmpty);
        return out;
    }

    private static int count(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) return value.getAsInt();
        JsonObject range = value.getAsJsonObject();
        int min = range.get("min").getAsInt(), max = range.get("max").getAsInt();
        return min + random.nextInt(max - min + 1);
    }
}
