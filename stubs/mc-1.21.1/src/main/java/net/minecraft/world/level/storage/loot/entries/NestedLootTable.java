// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entry that rolls another loot table, looked up when it is rolled. */
public class NestedLootTable extends LootPoolEntryContainer {
    private final ResourceKey<LootTable> table;

    private NestedLootTable(ResourceKey<LootTable> table) {
        this.table = table;
    }

    public static Builder<?> lootTableReference(ResourceKey<LootTable> table) {
        return new Reference(table);
    }

    private static final class Reference extends Builder<Reference> {
        private final ResourceKey<LootTable> table;

        Reference(ResourceKey<LootTable> table) {
            this.table = table;
        }

        @Override public LootPoolEntryContainer build() { return new NestedLootTable(table); }
    }

    @Override
    public void expand(LootContext context, Consumer<ItemStack> output) {
        // Only a key is held here; Minecraft also accepts an inline table and applies the entry's
        // functions to the nested loot.
        context.getResolver().get(Registries.LOOT_TABLE, table).ifPresent(t -> t.value().getRandomItemsRaw(context, output));
    }
}
