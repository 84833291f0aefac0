package com.meltevel.remnants.ballistics.client;

import org.junit.jupiter.api.BeforeAll;

/** On NeoForge: the client entry runs beside the server and its HUD, screens, renderers, clips and effects draw. */
class NeoForgeClientTest extends ClientChecks {

    @BeforeAll
    static void start() {
        game = start("neoforge", gameDir);
    }
}
