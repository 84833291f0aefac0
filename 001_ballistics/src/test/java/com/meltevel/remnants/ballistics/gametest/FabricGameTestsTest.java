package com.meltevel.remnants.ballistics.gametest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 11 game tests, found and run as Fabric runs them, each in the range structure. */
class FabricGameTestsTest {

    @TempDir
    Path gameDir;

    @Test
    void allPass() {
        String report = Launcher.start("fabric", gameDir).run("test runall");
        assertTrue(report.endsWith("11 passed, 0 failed"), report);
    }
}
