// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry kept as maps; its tags are read from {@code data/<ns>/tags/<registry>/} on the class path. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // Only ids are checked; a value registered twice is not refused here, unlike Minecraft,
        // and then takes two indexes.
        if (byId.containsKey(id.location())) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(this, id, value);
        byId.put(id.location(), ref);
        byValue.put(value, ref);
        byIndex.add(value);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> r = byId.get(id); return r == null ? null : r.value(); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) { return Optional.ofNullable(byId.get(id.location())); }
    @Override public Set<ResourceLocation> keySet() { return byId.keySet(); }
    /**
     * Scans the list with equals, where Minecraft looks the value up by identity.
     */
    @Override public int getId(T value) { return byIndex.indexOf(value); }
    @Override public T byId(int id) { return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null; }
    @Override public Iterator<T> iterator() { return byIndex.iterator(); }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        if (ref == null) throw new IllegalStateException("Unregistered value in " + key + ": " + value);
        return ref;
    }

    @Override
    public boolean isIn(TagKey<T> tag, T value) {
        ResourceLocation id = getKey(value);
        return id != null && tagContains(tag, id);
    }

    synchronized boolean tagContains(TagKey<T> tag, ResourceLocation id) {
        return tags.computeIfAbsent(tag.location(), t -> resolve(t, new HashSet<>())).contains(id);
    }

    /** Reads every {@code data/<ns>/tags/<registry>/<path>.json} of this tag; {@code #} entries pull in other tags. */
    private Set<ResourceLocation> resolve(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> members = new HashSet<>();
        if (!visiting.add(tag)) return members;
        String path = "data/" + tag.getNamespace() + "/tags/" + key.location().getPath() + "/" + tag.getPath() + ".json";
        // Every file found is merged; the replace and required fields are ignored here, and a
        // missing or cyclic tag reference just adds nothing, where Minecraft reports an error.
        for (JsonElement file : DataFiles.readAll(path)) {
            for (JsonElement entry : file.getAsJsonObject().getAsJsonArray("values")) {
                String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                if (id.startsWith("#")) members.addAll(resolve(ResourceLocation.parse(id.substring(1)), visiting));
                else members.add(ResourceLocation.parse(id));
            }
        }
        return members;
    }
}
