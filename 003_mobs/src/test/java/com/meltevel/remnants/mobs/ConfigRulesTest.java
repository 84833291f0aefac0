/*
 * Tests the two config helpers directly, without starting a game. Json's dotted-path getters
 * return the given fallback whenever a path is missing, null or of the wrong type.
 * CommentedJson.load merges a user file over the defaults and rewrites the file with the spec's
 * header and key comments.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevel.remnants.mobs.config.CommentedJson;
import com.meltevel.remnants.mobs.config.Json;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the config jobs rest on: Json's paths and defaults, and CommentedJson's merge. */
class ConfigRulesTest {
    @Test
    void jsonPathsFallBackToDefaults() {
        JsonObject o = JsonParser.parseString("""
                {"a": {"b": 12.7, "s": "x", "n": null, "list": ["p", 3, "q"], "map": {"k": 2, "t": "no"}}, "flag": "yes"}
                """).getAsJsonObject();
        // integer gives 12 for 12.7, so it does not round up, while num keeps the fraction.
        assertEquals(12, Json.integer(o, "a.b", 0));
        assertEquals(12.7, Json.num(o, "a.b", 0));
        assertEquals("x", Json.str(o, "a.s", "d"));
        assertEquals("d", Json.str(o, "a.n", "d"));
        assertEquals(5, Json.integer(o, "a.s", 5));
        // The path runs through a.b, which is a number, not an object, so the lookup falls back to
        // 5 instead of throwing.
        assertEquals(5, Json.integer(o, "a.b.c", 5));
        assertTrue(Json.bool(o, "flag", true));
        // Only string elements survive, so the 3 is dropped, and a missing path gives an empty
        // list rather than null.
        assertEquals(List.of("p", "q"), Json.strings(o, "a.list"));
        assertEquals(List.of(), Json.strings(o, "missing"));
        // Only numeric entries survive, so t is skipped and k comes back as the double 2.0.
        assertEquals(Map.of("k", 2.0), Json.numbers(o, "a.map"));
        assertTrue(Json.object(o, "a.s").isEmpty());
        assertEquals("{\"x\":1,\"y\":[\"z\",true]}", Json.obj("x", 1, "y", Json.arr("z", true)).toString());
    }

    @Test
    void userValuesMergeOverDefaults(@TempDir Path dir) throws Exception {
        CommentedJson spec = new CommentedJson(Json.obj("keep", 1, "nested", Json.obj("a", 1, "b", 2)))
                .header("Header").comment("nested", "About nested");
        Path file = dir.resolve("c.json");
        // The old file has its own comment, a partial nested object and a key the defaults lack.
        // The merge keeps b=5 and extra and fills a from the defaults, and the rewrite replaces
        // the old comment with the spec's header.
        Files.writeString(file, "// old comment\n{\"nested\": {\"b\": 5}, \"extra\": true}");
        JsonObject merged = spec.load(file);
        assertEquals(JsonParser.parseString("{\"keep\":1,\"nested\":{\"a\":1,\"b\":5},\"extra\":true}"), merged);
        String text = Files.readString(file);
        assertTrue(text.startsWith("// Header\n") && text.contains("  // About nested\n"), text);

        Files.writeString(file, "{\"list\": [\"a,b\", 1]}");
        spec.load(file);
        // The same file is loaded twice, so the list has to survive being written back and parsed
        // again.
        assertEquals(JsonParser.parseString("[\"a,b\",1]"), spec.load(file).get("list"), "a comma inside a string stays as written");

        // A top-level array is not an object, so load returns the defaults and leaves the file
        // byte for byte as it was.
        Files.writeString(file, "[1, 2]");
        assertEquals(spec.defaults(), spec.load(file));
        assertEquals("[1, 2]", Files.readString(file));
        // defaults() builds a new object on each call, so a caller that changes the result does
        // not change the spec.
        assertFalse(spec.defaults() == spec.defaults());
    }
}
