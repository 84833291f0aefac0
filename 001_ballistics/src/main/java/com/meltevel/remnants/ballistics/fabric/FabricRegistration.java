/*
 * Registers every holder collected by Registrar into the game's built-in registries, one registry
 * key at a time, with the keys in ORDER handled first. For each holder the value is created,
 * registered under the holder's id, and only then bound back to the holder, so a holder receives
 * its value only during registerAll.
 */
package com.meltevel.remnants.ballistics.fabric;

import com.meltevel.remnants.ballistics.registry.Registrar;
import com.meltevel.remnants.ballistics.registry.RegistryHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

final class FabricRegistration {
    /**
     * Fixed registration sequence; a key listed here with no entries is skipped, because remove in
     * registerAll returns null for it.
     */
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE,
            Registries.SOUND_EVENT,
            Registries.BLOCK,
            Registries.ITEM,
            Registries.ENTITY_TYPE,
            Registries.MENU,
            Registries.RECIPE_TYPE,
            Registries.RECIPE_SERIALIZER,
            Registries.PARTICLE_TYPE,
            Registries.LOOT_CONDITION_TYPE,
            Registries.CREATIVE_MODE_TAB);

    private FabricRegistration() {}

    // Registries listed in ORDER go first in that order; any other registry follows in insertion order.
    static void registerAll() {
        // Copies Registrar's map so removals here leave the source untouched; the LinkedHashMap
        // keeps the source's iteration order for the extra keys appended below.
        Map<ResourceKey<? extends Registry<?>>, List<RegistryHolder<?>>> remaining =
                new LinkedHashMap<>(Registrar.entries());
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(ORDER);
        // Appends only keys not already in ORDER, so each key is visited once.
        remaining.keySet().stream().filter(entryKey -> !order.contains(entryKey)).forEach(order::add);
        for (ResourceKey<? extends Registry<?>> key : order) {
            List<RegistryHolder<?>> entries = remaining.remove(key);
            if (entries != null) {
                entries.forEach(FabricRegistration::register);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> void register(RegistryHolder<T> holder) {
        // The lookup yields a wildcard Registry; the raw cast lets the holder's T be registered
        // into it.
        Registry<T> registry = (Registry) BuiltInRegistries.REGISTRY.get(holder.registry().location());
        if (registry == null) {
            throw new IllegalStateException("Unknown registry " + holder.registry().location());
        }
        // The value is registered before bind, so if registration throws, the holder stays
        // unbound.
        T value = holder.create();
        Registry.register(registry, holder.id(), value);
        holder.bind(value);
    }
}
