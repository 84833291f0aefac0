package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Only {@link #onIncomingDamage} is subscribed: {@code neoforge.NeoForgeServerEvents} handles the player
 * tick, logout, server stop and tracking, so each event runs once.
 */
@EventBusSubscriber(modid = "remnants_ballistics")
public final class ServerEvents {

    private ServerEvents() {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only server players are handled. In singleplayer, the client copy of the player in
            // the same JVM is skipped.
            ServerWeaponHandler.tick(player);
        }
    }

    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Per-player history would otherwise outlive the connection.
        LagCompensation.forget(event.getEntity());
    }

    public static void onServerStopped(ServerStoppedEvent event) {
        // Cleared on stop so no data carries into the next world started in the same JVM.
        LagCompensation.clear();
    }

    /**
     * When a player starts tracking another player who is already aiming or charging, send them
     * that player's current aim/charge snapshot.
     */
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) {
            ShooterState st = ServerWeaponHandler.state(target);
            // A negative chargeStartTick means not charging. An idle shooter needs no packet,
            // because a viewer with no snapshot already treats them as not aiming.
            if (st.aiming || st.chargeStartTick >= 0L) {
                PacketDistributor.sendToPlayer(viewer,
                        new RemoteAimPayload(target.getId(), st.aiming, st.chargeStartTick >= 0L));
            }
        }
    }

    /**
     * Lets damage of our own damage types ignore invulnerability frames when the server config enables it.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (ModDamageTypes.isOurs(event.getSource()) && ServerConfig.get(ServerConfig.IGNORE_INVULNERABILITY_FRAMES)) {
            // This hit leaves the target no invulnerability window, so the next shot of ours is
            // not absorbed.
            event.setInvulnerabilityTicks(0);
        }
    }

}
