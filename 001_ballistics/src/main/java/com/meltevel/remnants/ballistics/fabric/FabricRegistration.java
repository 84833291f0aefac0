package com.meltevel.remnants.ballistics.fabric;

import com.meltevel.remnants.ballistics.registry.Registrar;
import com.meltevel.remnants.ballistics.registry.RegistryHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

final class FabricRegistration {
    /**
     * Keys listed here are registered first, in this order, so holders in earlier keys are already
     * bound when a later holder's create() runs. Reordering changes that.
     */
    private static final List<class_5321<? extends class_2378<?>>> ORDER = List.of(
            class_7924.field_49659,
            class_7924.field_41225,
            class_7924.field_41254,
            class_7924.field_41197,
            class_7924.field_41266,
            class_7924.field_41207,
            class_7924.field_41217,
            class_7924.field_41216,
            class_7924.field_41210,
            class_7924.field_41198,
            class_7924.field_44688);

    private FabricRegistration() {}

    // Registries listed in ORDER go first in that order; any other registry follows in insertion order.
    static void registerAll() {
        // Copy of Registrar.entries(), so the removals below never touch the registrar's own map.
        // Unlisted keys keep that map's iteration order.
        Map<class_5321<? extends class_2378<?>>, List<RegistryHolder<?>>> remaining =
                new LinkedHashMap<>(Registrar.entries());
        List<class_5321<? extends class_2378<?>>> order = new ArrayList<>(ORDER);
        remaining.keySet().stream().filter(entryKey -> !order.contains(entryKey)).forEach(order::add);
        for (class_5321<? extends class_2378<?>> key : order) {
            // Using remove rather than get means each key's holders register at most once, even if
            // ORDER names a key twice. A key with no entries returns null and is skipped.
            List<RegistryHolder<?>> entries = remaining.remove(key);
            if (entries != null) {
                entries.forEach(FabricRegistration::register);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> void register(RegistryHolder<T> holder) {
        // Throws instead of continuing if no registry exists under the holder's key location.
        class_2378<T> registry = (class_2378) class_7923.field_41167.method_10223(holder.registry().method_29177());
        if (registry == null) {
            throw new IllegalStateException("Unknown registry " + holder.registry().method_29177());
        }
        // create() runs only here, and bind() only after registration succeeds, so a throwing
        // registration leaves the holder unbound.
        T value = holder.create();
        class_2378.method_10230(registry, holder.id(), value);
        holder.bind(value);
    }
}
