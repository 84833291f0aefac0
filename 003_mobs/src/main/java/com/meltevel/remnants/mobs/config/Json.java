package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Reading and building the config trees. Getters take a dot-separated path ("distance.blocks_per_level")
 * through nested objects and never throw: a missing value, JSON null or a value of the wrong type gives
 * the default. The builders take Booleans, numbers, Strings and JSON elements, keeping insertion order.
 */
public final class Json {

    private Json() {}

    /** The element at a dotted path, or null when any step is missing, not an object, or JSON null. */
    public static @Nullable JsonElement at(JsonObject o, String path) {
        JsonElement current = o;
        for (String key : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) return null;
            current = current.getAsJsonObject().get(key);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    private static @Nullable JsonPrimitive primitive(JsonObject o, String path) {
        JsonElement element = at(o, path);
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }

    public static boolean bool(JsonObject o, String path, boolean def) {
        JsonPrimitive p = primitive(o, path);
        return p != null && p.isBoolean() ? p.getAsBoolean() : def;
    }

    public static double num(JsonObject o, String path, double def) {
        JsonPrimitive p = primitive(o, path);
        return p != null && p.isNumber() ? p.getAsDouble() : def;
    }

    /** A number truncated toward zero: 12.7 reads as 12. */
    public static int integer(JsonObject o, String path, int def) {
        JsonPrimitive p = primitive(o, path);
        return p != null && p.isNumber() ? (int) p.getAsDouble() : def;
    }

    public static String str(JsonObject o, String path, String def) {
        JsonPrimitive p = primitive(o, path);
        return p != null && p.isString() ? p.getAsString() : def;
    }

    /** The strings of an array; other elements are skipped, and a missing array gives an empty list. */
    public static List<String> strings(JsonObject o, String path) {
        List<String> out = new ArrayList<>();
        JsonElement element = at(o, path);
        if (element != null && element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The numeric entries of an object, in file order; other entries are skipped. */
    public static Map<String, Double> numbers(JsonObject o, String path) {
        Map<String, Double> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object(o, path).entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                out.put(e.getKey(), e.getValue().getAsDouble());
            }
        }
        return out;
    }

    /** The object at a path, or an empty object when it is missing or not an object. */
    public static JsonObject object(JsonObject o, String path) {
        JsonElement element = at(o, path);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** An object from alternating keys and values. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], element(keyValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object value : values) a.add(element(value));
        return a;
    }

    private static JsonElement element(Object value) {
        if (value instanceof JsonElement e) return e;
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof String s) return new JsonPrimitive(s);
        throw new IllegalArgumentException("Not a JSON value: " + value);
    }
}
