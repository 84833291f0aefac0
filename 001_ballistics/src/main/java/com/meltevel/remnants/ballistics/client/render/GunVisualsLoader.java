/*
 * Reloads gun visuals from JSON under gun_visuals in the client resources. Each file in the
 * remnants_ballistics namespace is parsed into a GunVisuals keyed by its resource path, and the
 * finished map replaces the old one in a single assignment. Lookups use the weapon definition's
 * name, so a gun's file path must equal that name. A miss returns a fallback built from the rifle
 * animations and logs once per name until the next reload clears the warned set.
 */
package com.meltevel.remnants.ballistics.client.render;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Loads every gun's visuals from the client resources (assets/); one broken file never blocks the rest of the set. */
public final class GunVisualsLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();
    public static final GunVisualsLoader INSTANCE = new GunVisualsLoader();

    /**
     * Replaced whole with an immutable copy, never edited, so a reader sees either the previous
     * map or the complete new one.
     */
    private volatile Map<String, GunVisuals> visuals = Map.of();
    /** Missing-file warnings already given since the last reload, so a forgotten gun doesn't spam per frame. */
    private final Set<String> warned = new HashSet<>();

    private GunVisualsLoader() {
        super(GSON, "gun_visuals");
    }

    public boolean has(WeaponDefinition def) {
        return visuals.containsKey(def.name());
    }

    /** The gun's visuals, or a generic fallback with a one-time warning. */
    public GunVisuals get(WeaponDefinition def) {
        GunVisuals v = visuals.get(def.name());
        if (v != null) return v;
        // The warned set is a plain HashSet, so both get and load lock on it before touching it.
        synchronized (warned) {
            if (warned.add(def.name())) {
                RemnantsBallistics.LOGGER.warn("No gun_visuals/{}.json found; using the generic fallback pose", def.name());
            }
        }
        return GunVisuals.fallback(RemnantsBallistics.id("rifle"));
    }

    protected void load(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<String, GunVisuals> loaded = new HashMap<>();
        for (var e : files.entrySet()) {
            // Files from other namespaces are skipped, even if they sit under gun_visuals.
            if (!e.getKey().getNamespace().equals("remnants_ballistics")) continue;
            try {
                loaded.put(e.getKey().getPath(), GunVisuals.parse(e.getValue().getAsJsonObject()));
            } catch (RuntimeException ex) {
                RemnantsBallistics.LOGGER.error("Invalid gun visuals {}", e.getKey(), ex);
            }
        }
        for (WeaponDefinition def : Weapons.all()) {
            if (!loaded.containsKey(def.name())) {
                RemnantsBallistics.LOGGER.warn("Weapon {} has no gun_visuals entry", def.name());
            }
        }
        visuals = Map.copyOf(loaded);
        // Cleared after the swap so a gun that is still missing warns once again under the new
        // set.
        synchronized (warned) { warned.clear(); }
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        load(files, manager, profiler);
    }
}
