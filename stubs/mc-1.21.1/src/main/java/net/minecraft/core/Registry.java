// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Values by id. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    int getId(T value);

    T byId(int id);

    boolean isIn(TagKey<T> tag, T value);

    /**
     * Looks the value up by location alone, so a key from another registry with the same location
     * still finds a value here, unlike the game's registries, which match the whole key.
     */
    default T get(ResourceKey<T> key) { return get(key.location()); }

    default boolean containsKey(ResourceLocation id) { return get(id) != null; }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
