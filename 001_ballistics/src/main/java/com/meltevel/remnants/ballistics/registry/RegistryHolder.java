package com.meltevel.remnants.ballistics.registry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry entry declared for deferred registration.
 *
 * <p>The value is {@linkplain #create() created} from the factory, and the registered object is
 * then {@linkplain #bind(Object) bound} back so that {@link #get()} can return it.
 */
public final class RegistryHolder<T> implements Supplier<T> {

    private final ResourceKey<? extends Registry<? super T>> registry;
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    /**
     * Null until bind(); both isBound() and get() rely on this.
     */
    private T value;

    RegistryHolder(ResourceKey<? extends Registry<? super T>> registry, ResourceLocation id, Supplier<? extends T> factory) {
        this.registry = registry;
        this.id = id;
        this.factory = factory;
    }

    public ResourceKey<? extends Registry<? super T>> registry() {
        return registry;
    }

    public ResourceLocation id() {
        return id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> key() {
        // Raw casts are needed only to get past the wildcard on the registry key type.
        return (ResourceKey<T>) ResourceKey.create((ResourceKey) registry, id);
    }

    /** The registered object. Throws a descriptive error if accessed before registration. */
    @Override
    public T get() {
        // Throws NullPointerException with this message rather than returning null.
        return Objects.requireNonNull(value, () -> "Registry entry " + id + " used before it was registered");
    }

    public boolean isBound() {
        return value != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Holder<T> holder() {
        // The registry is looked up by its key's location; an unknown location throws with the
        // message below.
        Registry<T> reg = (Registry) BuiltInRegistries.REGISTRY.get(registry.location());
        return (Holder) Objects.requireNonNull(reg, () -> "Unknown registry " + registry.location())
                .getHolderOrThrow(key());
    }

    /** Creates a new value from the factory. */
    public T create() {
        // Runs the factory again on every call and binds nothing; the caller must pass the
        // registered result to bind().
        return factory.get();
    }

    /** Binds the object that was registered. */
    public void bind(T value) {
        // Binding null makes the holder unbound again.
        this.value = value;
    }
}
