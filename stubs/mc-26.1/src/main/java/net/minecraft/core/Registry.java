// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/**
 * A registry as a map from id to entry. Tags are read, as the game reads them, from
 * data/NAMESPACE/tags/REGISTRY/NAME.json on the class path the first time they are asked for.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Holder<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.registerHolder(id, value);
        return value;
    }

    public Holder.Reference<T> registerHolder(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        // Each registration drops the tag cache so a later lookup rereads tags with the new entry;
        // the game freezes its registries instead and binds tags when data loads.
        tags.clear();
        return holder;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<T> getOptional(Identifier id) { return get(id).map(Holder.Reference::value); }
    public T getValueOrThrow(ResourceKey<T> id) {
        return get(id.identifier()).orElseThrow(() -> new IllegalStateException("Missing " + id)).value();
    }
    public @Nullable Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }
    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) throw new IllegalStateException("Not registered in " + key.identifier() + ": " + value);
        return holder;
    }
    public Stream<Holder.Reference<T>> listElements() { return new ArrayList<>(byId.values()).stream(); }
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return tag(tag); }

    /** Drops every entry outside the game's own namespace: a fresh start in the same process. */
    public void removeModded() {
        byId.values().removeIf(h -> !h.key().identifier().getNamespace().equals(Identifier.DEFAULT_NAMESPACE));
        byValue.values().removeIf(h -> !h.key().identifier().getNamespace().equals(Identifier.DEFAULT_NAMESPACE));
        tags.clear();
    }

    Set<Holder<T>> tag(TagKey<T> tag) {
        Set<Holder<T>> cached = tags.get(tag);
        if (cached == null) {
            cached = new LinkedHashSet<>();
            tags.put(tag, cached);
            cached.addAll(loadTag(tag.location(), new LinkedHashSet<>()));
        }
        return cached;
    }

    private List<Holder<T>> loadTag(Identifier id, Set<Identifier> seen) {
        List<Holder<T>> out = new ArrayList<>();
        if (!seen.add(id)) return out;
        // The game puts tags of a registry outside the minecraft namespace under
        // tags/NAMESPACE/PATH; here only the registry's path is used.
        String path = "data/" + id.getNamespace() + "/tags/" + key.identifier().getPath() + "/" + id.getPath() + ".json";
        try {
            Enumeration<URL> files = Registry.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            out.addAll(loadTag(Identifier.parse(entry.substring(1)), seen));
                        } else {
                            get(Identifier.parse(entry)).ifPresent(out::add);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read tag " + path, e);
        }
        return out;
    }
}
