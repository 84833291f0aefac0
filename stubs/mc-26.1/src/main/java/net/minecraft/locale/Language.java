// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** en_us, read from every assets/NAMESPACE/lang/en_us.json on the class path (folders and jars). */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                // Gathers en_us.json from every namespace under each assets root on the class
                // path, and a later file overwrites an earlier one's keys; the game's default
                // language reads only its own minecraft en_us.json.
                for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    java.nio.file.Path dir = switch (root.getProtocol()) {
                        case "file" -> java.nio.file.Path.of(root.toURI());
                        case "jar" -> java.nio.file.FileSystems.newFileSystem(root.toURI(), Map.of()).getPath("assets");
                        default -> null;
                    };
                    if (dir == null) continue;
                    try (var namespaces = java.nio.file.Files.list(dir)) {
                        for (java.nio.file.Path ns : namespaces.toList()) {
                            java.nio.file.Path file = ns.resolve("lang/en_us.json");
                            if (!java.nio.file.Files.exists(file)) continue;
                            try (InputStreamReader in = new InputStreamReader(java.nio.file.Files.newInputStream(file), StandardCharsets.UTF_8)) {
                                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                                    instance.strings.put(e.getKey(), e.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Could not read language files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }
}
