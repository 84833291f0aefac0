/*
 * Client-side Fabric entry point. It routes each of the three server payloads to its ClientState
 * handler, attaches the lens HUD as a named element right after the vanilla boss bars, and clears
 * ClientState when the client leaves a server.
 */
package com.meltevel.remnants.mobs.fabric;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.client.LensHud;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;

/** Client entry point: network receivers, the lens HUD and disconnect reset. */
public final class RemnantMobsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Global receivers stay registered for the whole client session; each passes the decoded
        // payload straight to ClientState and ignores the context.
        ClientPlayNetworking.registerGlobalReceiver(MobInfoPayload.TYPE,
                (payload, context) -> ClientState.handleMobInfo(payload));
        ClientPlayNetworking.registerGlobalReceiver(PlayerStatePayload.TYPE,
                (payload, context) -> ClientState.handlePlayerState(payload));
        ClientPlayNetworking.registerGlobalReceiver(DifficultyPayload.TYPE,
                (payload, context) -> ClientState.handleDifficulty(payload));

        // The lens HUD is drawn directly after the boss bars, as on Forge and NeoForge.
        HudElementRegistry.attachElementAfter(VanillaHudElements.BOSS_BAR, RemnantMobs.id("lens"),
                (graphics, deltaTracker) -> LensHud.render(graphics));

        // Resetting on disconnect keeps data received from one server from carrying over into the
        // next world or server joined.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientState.reset());
    }
}
