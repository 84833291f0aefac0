/*
 * Runs only on the physical client. It registers handlers that pass each server payload to
 * ClientState, adds the lens HUD as a GUI layer, and clears client state on logout.
 */
package com.meltevel.remnants.mobs.neoforge;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.client.LensHud;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;

/** NeoForge client entry point: payload handlers and the lens HUD overlay. */
@Mod(value = "remnant_mobs", dist = Dist.CLIENT)
public final class RemnantMobsNeoForgeClient {

    public RemnantMobsNeoForgeClient(IEventBus modBus) {
        modBus.addListener((RegisterClientPayloadHandlersEvent event) -> {
            // The context is ignored. Each handler only hands the decoded payload to the matching
            // ClientState method, one for each type the common entry point registers as
            // play-to-client.
            event.register(MobInfoPayload.TYPE, (payload, context) -> ClientState.handleMobInfo(payload));
            event.register(PlayerStatePayload.TYPE, (payload, context) -> ClientState.handlePlayerState(payload));
            event.register(DifficultyPayload.TYPE, (payload, context) -> ClientState.handleDifficulty(payload));
        });

        // The layer is drawn just above the vanilla boss bar layer, so it renders after it and can
        // overlap it. The delta tracker is unused.
        modBus.addListener((RegisterGuiLayersEvent event) -> event.registerAbove(
                VanillaGuiLayers.BOSS_OVERLAY, RemnantMobs.id("lens"),
                (graphics, deltaTracker) -> LensHud.render(graphics)));

        // Resetting on logout keeps data received from one server from showing after joining
        // another.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> ClientState.reset());
    }
}
