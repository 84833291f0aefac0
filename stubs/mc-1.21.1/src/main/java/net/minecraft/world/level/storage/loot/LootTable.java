// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** Pools of loot, each rolled in turn. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public static Builder lootTable() { return new Builder(); }

    public List<LootPool> pools() { return pools; }

    /** The table's loot, then what the loader's loot modifiers make of it. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        getRandomItemsRaw(context, createStackSplitter(context.getLevel(), loot::add));
        return context.getLevel().getServer().loader().modifyLoot(loot, context);
    }

    /**
     * Reads a loot table file: {@code pools} with {@code rolls}, {@code conditions} and {@code entries}, each entry
     * {@code minecraft:item} ({@code name}, {@code weight}, a {@code minecraft:set_count} function) or
     * {@code minecraft:loot_table} ({@code value}); a number is a constant or {@code {"type": "minecraft:uniform", "min", "max"}}.
     */
    public static Builder read(JsonObject json, DynamicOps<JsonElement> ops) {
        Builder table = lootTable();
        for (JsonElement p : list(json, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            LootPool.Builder builder = LootPool.lootPool().setRolls(number(pool.get("rolls")));
            for (JsonElement c : list(pool, "conditions")) {
                LootItemCondition condition = LootItemCondition.DIRECT_CODEC.parse(ops, c).getOrThrow(IllegalArgumentException::new);
                builder.when(() -> condition);
            }
            for (JsonElement e : list(pool, "entries")) {
                JsonObject entry = e.getAsJsonObject();
                // Every entry type other than minecraft:loot_table is read as an item here;
                // Minecraft also reads tags, empty entries, alternatives and more.
                if (entry.get("type").getAsString().equals("minecraft:loot_table")) {
                    builder.add(NestedLootTable.lootTableReference(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(entry.get("value").getAsString()))));
                    continue;
                }
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                if (item == null) throw new IllegalArgumentException("Unknown item " + entry.get("name"));
                NumberProvider count = ConstantValue.exactly(1);
                for (JsonElement f : list(entry, "functions")) {
                    // Only set_count is read, and any other function throws; Minecraft reads and
                    // applies all its loot functions.
                    if (!f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) throw new IllegalArgumentException("Unsupported loot function " + f);
                    count = number(f.getAsJsonObject().get("count"));
                }
                builder.add(LootItem.lootTableItem(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count));
            }
            table.withPool(builder);
        }
        return table;
    }

    private static JsonArray list(JsonObject json, String key) { return json.has(key) ? json.getAsJsonArray(key) : new JsonArray(); }

    private static NumberProvider number(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject uniform = json.getAsJsonObject();
        // Any object is read as uniform whatever its type field says; Minecraft also reads types
        // such as binomial.
        return new UniformGenerator(uniform.get("min").getAsFloat(), uniform.get("max").getAsFloat());
    }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        // Minecraft skips a table already being rolled in this context and logs a loop warning;
        // this stub has no such guard, so a table nesting itself recurses until the stack
        // overflows.
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    /** Splits stacks larger than their item allows into several. */
    public static Consumer<ItemStack> createStackSplitter(ServerLevel level, Consumer<ItemStack> output) {
        // The level is ignored here, so items of disabled features pass through; Minecraft drops
        // them.
        return stack -> {
            while (stack.getCount() > stack.getMaxStackSize()) output.accept(stack.split(stack.getMaxStackSize()));
            output.accept(stack);
        };
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() { return new LootTable(pools); }
    }
}
