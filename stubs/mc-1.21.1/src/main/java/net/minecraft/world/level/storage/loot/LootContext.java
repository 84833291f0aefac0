// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** Where and with what randomness loot is rolled; loot tables and registries are looked up through it. */
public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;

    public LootContext(ServerLevel level, RandomSource random) {
        this.level = level;
        this.random = random;
    }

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
