// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** Where and with what randomness loot is rolled; loot tables and registries are looked up through it. */
public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    public LootContext(ServerLevel level, RandomSource random, ResourceLocation queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** NeoForge: the id of the table being rolled. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public ServerLevel getLevel() { return level; }
    public RandomSource getRandom() { return random; }

    public HolderGetter.Provider getResolver() {
        return new HolderGetter.Provider() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                if (key.equals(Registries.LOOT_TABLE)) return Optional.of((HolderGetter<T>) level.getServer().reloadableRegistries().lookup());
                return level.registryAccess().lookup(key);
            }
        };
    }
}
