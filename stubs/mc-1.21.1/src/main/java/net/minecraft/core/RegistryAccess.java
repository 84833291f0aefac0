// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The registries a server runs with: the built-in ones plus those loaded from data. */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(r -> r::getHolder);
    }

    /** Built-in registries plus the given data registries. */
    @SuppressWarnings("unchecked")
    static RegistryAccess of(Map<ResourceLocation, Registry<?>> loaded) {
        return new RegistryAccess() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> found = loaded.get(key.location());
                if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
                return Optional.ofNullable((Registry<E>) found);
            }
        };
    }
}
