// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** A chest's 27 slots; a chest a structure placed holds a loot table, rolled into it the first time it is opened. */
public class ChestBlockEntity extends BlockEntity {
    private final SimpleContainer items = new SimpleContainer(27);
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
    }

    public SimpleContainer items() { return items; }

    public void setLootTable(ResourceKey<LootTable> table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
    }

    /** Fills the empty slots with the table's loot (a seed of 0 draws from the level's randomness), once. */
    public void unpackLootTable() {
        if (lootTable == null || !(level instanceof ServerLevel server)) return;
        LootContext context = new LootContext(server, lootTableSeed == 0 ? server.random : RandomSource.create(lootTableSeed), lootTable.location());
        int slot = 0;
        for (ItemStack stack : server.getServer().reloadableRegistries().getLootTable(lootTable).getRandomItems(context)) {
            while (slot < items.getContainerSize() && !items.getItem(slot).isEmpty()) slot++;
            if (slot < items.getContainerSize()) items.setItem(slot, stack);
        }
        lootTable = null;
    }
}
