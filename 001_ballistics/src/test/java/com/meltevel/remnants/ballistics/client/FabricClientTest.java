package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B17, B21-B25 on Fabric: the client entry runs beside the server and its HUD, screens, renderers, clips and effects draw. */
class FabricClientTest {

    @TempDir
    static Path gameDir;
    static Launcher game;

    @BeforeAll
    static void start() {
        game = ClientChecks.start("fabric", gameDir);
    }

    @Test
    void clientLoads() throws IOException {
        ClientChecks.clientLoads(game, gameDir);
    }

    @Test
    void hudShowsTheGun() {
        ClientChecks.hudShowsTheGun(game);
    }

    @Test
    void hudWarnsOfLowAmmo() {
        ClientChecks.hudWarnsOfLowAmmo(game);
    }

    @Test
    void screensOpenFromTheirBlocks() {
        ClientChecks.screensOpenFromTheirBlocks(game);
    }

    @Test
    void gunIsDrawn() {
        ClientChecks.gunIsDrawn(game);
    }

    @Test
    void reloadPlaysItsClip() {
        ClientChecks.reloadPlaysItsClip(game);
    }

    @Test
    void shotsLeaveEffects() {
        ClientChecks.shotsLeaveEffects(game);
    }
}
