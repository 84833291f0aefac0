// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    /** The loot tables of the loaded data. */
    public static final class Holder {
        private final MappedRegistry<LootTable> lootTables = new MappedRegistry<>(Registries.LOOT_TABLE);

        /**
         * The game's holder keeps frozen registries; this one stays open to registration.
         */
        public MappedRegistry<LootTable> lootTables() { return lootTables; }
        public HolderGetter<LootTable> lookup() { return lootTables::getHolder; }
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOptional(key.location()).orElse(LootTable.EMPTY); }
    }
}
