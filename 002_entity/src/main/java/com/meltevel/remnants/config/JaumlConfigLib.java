package com.meltevel.remnants.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Values from JSON files in the config folder: file {@code remnant/bosses} is
 * {@code config/remnant/bosses.json}, a section is one of its objects and a key one of that object's values.
 * Files are kept in memory and read again when they change on disk.
 */
public final class JaumlConfigLib {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, Loaded> FILES = new HashMap<>();

    private record Loaded(FileTime modified, JsonObject root) {
    }

    private JaumlConfigLib() {
    }

    /**
     * The number, or 1.0 when the file, section or key is missing or not a number; callers take 1.0 as
     * unset and use their own fallback.
     */
    public static double getNumberValue(String file, String section, String key) {
        JsonElement value = value(file, section, key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : 1.0D;
    }

    /** The text, or null when the file, section or key is missing. */
    public static String getStringValue(String file, String section, String key) {
        JsonElement value = value(file, section, key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static JsonElement value(String file, String section, String key) {
        JsonElement sectionObject = root(file).get(section);
        return sectionObject instanceof JsonObject object ? object.get(key) : null;
    }

    private static synchronized JsonObject root(String file) {
        Path path = FMLPaths.CONFIGDIR.get().resolve(file + ".json");
        FileTime modified;
        try {
            modified = Files.getLastModifiedTime(path);
        } catch (IOException e) {
            FILES.remove(file);
            return new JsonObject();
        }
        Loaded loaded = FILES.get(file);
        if (loaded == null || !loaded.modified().equals(modified)) {
            loaded = new Loaded(modified, read(path));
            FILES.put(file, loaded);
        }
        return loaded.root();
    }

    private static JsonObject read(Path path) {
        try {
            JsonElement root = JsonParser.parseString(Files.readString(path));
            if (root.isJsonObject()) {
                return root.getAsJsonObject();
            }
            LOGGER.warn("Config {} is not a JSON object; its values are unset", path);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Could not read config {}; its values are unset: {}", path, e.getMessage());
        }
        return new JsonObject();
    }
}
