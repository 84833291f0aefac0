package com.meltevel.remnants.ballistics.client;

import org.junit.jupiter.api.BeforeAll;

/** On Fabric: the client entry runs beside the server and its HUD, screens, renderers, clips and effects draw. */
class FabricClientTest extends ClientChecks {

    @BeforeAll
    static void start() {
        game = start("fabric", gameDir);
    }
}
