/*
 * Registers client-side hooks: a GUI layer that draws LensHud and a logout listener that resets
 * ClientState.
 */
package com.meltevel.remnants.mobs.forge;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.client.LensHud;

import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;

/**
 * Client-only wiring, initialised from the mod constructor on the client dist.
 */
final class RemnantMobsForgeClient {
    private RemnantMobsForgeClient() {
    }

    static void init() {
        // The layer uses the mod's lens id, is placed relative to the pre-sleep stack and boss
        // overlay layers, and ignores the frame delta when rendering.
        AddGuiOverlayLayersEvent.BUS.addListener(event -> event.getLayeredDraw().addAbove(
                ForgeLayeredDraw.PRE_SLEEP_STACK,
                RemnantMobs.id("lens"),
                ForgeLayeredDraw.BOSS_OVERLAY,
                (graphics, delta) -> LensHud.render(graphics)));
        // Runs on each client logout, so ClientState is reset before a later connection sends new
        // payloads.
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> ClientState.reset());
    }
}
