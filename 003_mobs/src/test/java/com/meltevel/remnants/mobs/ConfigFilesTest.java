/*
 * Starts and stops a neoforge game in a temporary folder so that the mod writes its config files,
 * then checks how many .json files exist and that levels.json carries a header comment and per-key
 * comments. It then edits one value as raw text, restarts, and expects the edit both to reach
 * RemnantsConfig and to stay in the file.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.config.RemnantsConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.meltevel.remnants.stubs.mc261.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config files are written with commented defaults, and a value a user edits is kept and read. */
class ConfigFilesTest {
    @Test
    void defaultsWrittenAndEditedValueRead(@TempDir Path dir) throws Exception {
        Game.start("neoforge", dir).stop();
        Path folder = dir.resolve("config/remnant_mobs");
        try (Stream<Path> files = Files.list(folder)) {
            assertEquals(10, files.filter(f -> f.toString().endsWith(".json")).count());
        }
        Path levels = folder.resolve("levels.json");
        String text = Files.readString(levels);
        assertTrue(text.startsWith("// Remnants: RPG Mobs 3.0: mob levels."), text);
        assertTrue(text.contains("  // Each mob's level varies by up to this much"), text);

        // The replace only takes effect if the written default holds exactly "spread": 2 with one
        // space. Otherwise the text is left as it was, and the assert for 7 fails.
        Files.writeString(levels, text.replace("\"spread\": 2", "\"spread\": 7"));
        Game.start("neoforge", dir).stop();
        assertEquals(7, RemnantsConfig.levels().spread);
        assertTrue(Files.readString(levels).contains("\"spread\": 7"));
    }
}
