// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** An entry that gives a stack of one item, as many as its count rolls. */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final int weight;
    private final NumberProvider count;

    private LootItem(Item item, int weight, NumberProvider count) {
        this.item = item;
        this.weight = weight;
        this.count = count;
    }

    public static Builder<?> lootTableItem(Item item, int weight, NumberProvider count) {
        return new Single(new LootItem(item, weight, count));
    }

    private static final class Single extends Builder<Single> {
        private final LootItem entry;

        Single(LootItem entry) {
            this.entry = entry;
        }

        @Override public LootPoolEntryContainer build() { return entry; }
    }

    @Override public int weight() { return weight; }

    @Override
    public void expand(LootContext context, Consumer<ItemStack> output) {
        // The count is a field here; Minecraft gets it from a set_count function among the entry's
        // functions, which this stub does not keep.
        int n = count.getInt(context);
        if (n > 0) output.accept(new ItemStack(item, n));
    }
}
