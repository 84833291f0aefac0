package com.meltevel.remnants.ballistics.boot;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loads on Fabric through its fabric.mod.json entrypoints. */
class FabricBootTest {

    @TempDir
    Path gameDir;

    @Test
    void bootsOnFabric() {
        BootChecks.verify(Launcher.start("fabric", gameDir), "Fabric", gameDir);
    }
}
