/*
 * Static forwarders used by the clientbound channel handlers: each passes its received payload,
 * unchanged, to the matching ClientState handler. The class holds no state and cannot be
 * instantiated.
 */
package com.meltevel.remnants.mobs.forge;

import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

final class ClientHandlers {
    private ClientHandlers() {
    }

    static void mobInfo(MobInfoPayload payload) {
        ClientState.handleMobInfo(payload);
    }

    static void playerState(PlayerStatePayload payload) {
        ClientState.handlePlayerState(payload);
    }

    static void difficulty(DifficultyPayload payload) {
        ClientState.handleDifficulty(payload);
    }
}
