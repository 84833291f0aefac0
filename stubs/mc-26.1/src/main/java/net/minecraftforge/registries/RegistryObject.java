// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** The entry a DeferredRegister creates when its registry fires. */
public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier id;
    private @Nullable T value;

    RegistryObject(Identifier id) { this.id = id; }

    void set(T value) { this.value = value; }

    public Identifier getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
