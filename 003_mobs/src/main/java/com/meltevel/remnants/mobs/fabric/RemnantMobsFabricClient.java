package com.meltevel.remnants.mobs.fabric;

import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client entry point: network receivers and disconnect reset. */
public final class RemnantMobsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // One global receiver per payload type sends each packet to ClientState.
        ClientPlayNetworking.registerGlobalReceiver(MobInfoPayload.TYPE,
                (payload, context) -> ClientState.handleMobInfo(payload));
        ClientPlayNetworking.registerGlobalReceiver(PlayerStatePayload.TYPE,
                (payload, context) -> ClientState.handlePlayerState(payload));
        ClientPlayNetworking.registerGlobalReceiver(DifficultyPayload.TYPE,
                (payload, context) -> ClientState.handleDifficulty(payload));

        // Cleared on disconnect so data from one server or world does not carry over to the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientState.reset());
    }
}
