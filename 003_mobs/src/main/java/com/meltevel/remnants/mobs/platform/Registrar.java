package com.meltevel.remnants.mobs.platform;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * R is the registry's element type. T may be a subtype, so callers keep the concrete type through
 * the supplier.
 */
public interface Registrar {
    /** Registers one object and returns a supplier for it. */
    <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String name, Function<Identifier, T> factory);
}
