package com.meltevel.remnants.ballistics.neoforge;

import com.meltevel.remnants.ballistics.combat.LagCompensation;
import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-side NeoForge bus wiring. Shared logic lives in Common; this class is only the event hookups
 * (player tick, rewind cleanup, tracking sync).
 */
@EventBusSubscriber(modid = "remnants_ballistics")
public final class NeoForgeServerEvents {

    /**
     * Holds static listeners only and is never instantiated.
     */
    private NeoForgeServerEvents() {}

    /** Runs the server-side weapon tick for each player. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent fires for client-side players too, so the pattern match keeps the weapon
        // tick on the logical server.
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerWeaponHandler.tick(player);
        }
    }

    /** Drops a player's rewind history when they log off so stale positions don't linger. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LagCompensation.forget(event.getEntity());
    }

    /** Clears all rewind buffers when the server stops so a later world doesn't inherit stale hitboxes. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LagCompensation.clear();
    }

    /** Lets the weapon handler sync a target to a viewer who starts tracking it. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // The event entity is the player who starts tracking and the target is the entity being
        // tracked. Only server-side viewers are forwarded, because the handler takes a
        // ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer viewer) {
            ServerWeaponHandler.onStartTracking(viewer, event.getTarget());
        }
    }
}
