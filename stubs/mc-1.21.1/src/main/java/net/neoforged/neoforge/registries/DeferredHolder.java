// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An entry declared for a registry, bound when its {@link RegisterEvent} fires. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() { return key; }
    public ResourceLocation getId() { return key.location(); }
    public boolean isBound() { return value != null; }
    void bind(T value) { this.value = value; }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Trying to access unbound value: " + key); }
}
