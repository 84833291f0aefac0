/*
 * Collects every `RegistryHolder` the mod declares, grouped by target registry, and runs each
 * registration class's `init` exactly once. `register` only records a holder; creating and binding
 * values is left to whoever reads `entries()`.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * Central catalogue of all registry entries.
 *
 * <p>{@link #bootstrap()} initializes the registration classes once, in dependency order:
 * components and sounds before blocks, blocks before items, and so on.
 */
public final class Registrar {

    /**
     * Registries appear in the order they first received an entry, and each list keeps declaration
     * order.
     */
    private static final Map<ResourceKey<? extends Registry<?>>, List<RegistryHolder<?>>> ENTRIES = new LinkedHashMap<>();
    private static boolean bootstrapped;

    private Registrar() {}

    public static <R, T extends R> RegistryHolder<T> register(ResourceKey<? extends Registry<R>> registry,
                                                              String name, Supplier<T> factory) {
        RegistryHolder<T> holder = new RegistryHolder<>(registry, RemnantsBallistics.id(name), factory);
        ENTRIES.computeIfAbsent(registry, k -> new ArrayList<>()).add(holder);
        return holder;
    }

    public static synchronized void bootstrap() {
        if (bootstrapped) return;
        // The flag is set before the `init` calls, so a nested `bootstrap` or `entries()` call
        // made during initialization returns at once instead of recursing. `synchronized` keeps
        // two threads from running the sequence together.
        bootstrapped = true;

        // The order matters when a later class's static fields read earlier holders. For example,
        // items referring to blocks need `ModBlocks` loaded first.
        ModDataComponents.init();
        ModSounds.init();
        ModBlocks.init();
        ModItems.init();
        ModEntities.init();
        ModMenus.init();
        ModRecipes.init();
        ModParticles.init();
        ModLootConditions.init();
        ModCreativeTabs.init();
    }

    public static Map<ResourceKey<? extends Registry<?>>, List<RegistryHolder<?>>> entries() {
        // Bootstrapping first guarantees callers see the complete list, never a partial one.
        bootstrap();
        return Collections.unmodifiableMap(ENTRIES);
    }
}
