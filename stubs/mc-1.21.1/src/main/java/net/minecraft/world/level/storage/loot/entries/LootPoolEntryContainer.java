// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** One entry of a loot pool. */
public abstract class LootPoolEntryContainer {
    public abstract void expand(LootContext context, Consumer<ItemStack> output);

    /** How likely the entry is picked against the others of its pool. */
    public int weight() { return 1; }

    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer build();
    }
}
