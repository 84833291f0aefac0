// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Advancements read from data/NAMESPACE/advancement/PATH.json on the class path. */
public class ServerAdvancementManager {
    private final Map<Identifier, Optional<AdvancementHolder>> loaded = new HashMap<>();

    public @Nullable AdvancementHolder get(Identifier id) {
        // Each id is read from the class path on its first request and the result is cached,
        // misses included; the game loads all advancements when data packs reload.
        return loaded.computeIfAbsent(id, key -> {
            String path = "data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json";
            try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                var json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return Optional.of(new AdvancementHolder(key, json.getAsJsonObject("criteria").keySet()));
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + path, e);
            }
        }).orElse(null);
    }
}
