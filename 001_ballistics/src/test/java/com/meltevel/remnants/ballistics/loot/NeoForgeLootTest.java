/*
 * Runs the shared loot checks in a NeoForge game started in a fresh temporary directory.
 */
package com.meltevel.remnants.ballistics.loot;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** {@link LootChecks} on NeoForge. */
class NeoForgeLootTest {

    @TempDir
    Path gameDir;

    @Test
    void injectsAsConfigured() {
        LootChecks.verify(Launcher.start("neoforge", gameDir));
    }
}
