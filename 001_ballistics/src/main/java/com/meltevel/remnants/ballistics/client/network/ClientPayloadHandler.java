package com.meltevel.remnants.ballistics.client.network;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.fx.ClientEffects;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.combat.ReloadPhase;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.network.HitConfirmPayload;
import com.meltevel.remnants.ballistics.network.PingPayload;
import com.meltevel.remnants.ballistics.network.ReloadEventPayload;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;
import com.meltevel.remnants.ballistics.network.ShooterSeedPayload;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.network.WeaponCorrectionPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * Routes server→client payloads to their client-side handlers.
 */
public final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    /**
     * Dispatches on the payload's record type. Any type without a case here throws, so every new
     * client-bound payload needs its own case.
     */
    public static void handle(class_8710 payload) {
        switch (payload) {
            case PingPayload p -> onPing(p);
            case ShooterSeedPayload p -> onSeed(p);
            case ShotEffectsPayload p -> onShotEffects(p);
            case HitConfirmPayload p -> onHitConfirm(p);
            case ReloadEventPayload p -> onReloadEvent(p);
            case RemoteAimPayload p -> onRemoteAim(p);
            case WeaponCorrectionPayload p -> onCorrection(p);
            default -> throw new IllegalArgumentException("Unexpected client-bound payload " + payload.method_56479().comp_2242());
        }
    }

    /** Answers a ping with its pong. */
    public static void onPing(PingPayload payload) {
        // The pong goes straight back, with no local work, so the server's timing sees only the
        // network round trip.
        Services.NETWORK.sendToServer(payload.pong());
    }
    
    /** A server-minted shooter seed to mirror for the local shot. */
    public static void onSeed(ShooterSeedPayload payload) {
        ClientWeaponState.INSTANCE.seed    = payload.seed();
        // Set after the value, so the flag only ever stands for a seed that has been written.
        ClientWeaponState.INSTANCE.hasSeed = true;
    }
    
    /** A remote shooter's fire — hand it to the client effects. */
    public static void onShotEffects(ShotEffectsPayload payload) {
        ClientEffects.onRemoteShot(payload);
    }
    
    /** The server confirmed our shot hit a valid target — pop the hitmarker. */
    public static void onHitConfirm(HitConfirmPayload payload) {
        ClientWeaponState hud = ClientWeaponState.INSTANCE;
        // The HUD state is recorded even when hitmarkers are off or there is no player; only the
        // sound below is gated.
        hud.hitMarkerNanos    = System.nanoTime();
        hud.hitMarkerHeadshot = payload.headshot();
        hud.hitMarkerKill     = payload.kill();

        class_746 p = class_310.method_1551().field_1724;
        if (p != null && ClientConfig.get(ClientConfig.HITMARKERS))
        {
            float vol   = (float) ClientConfig.get(ClientConfig.HITMARKER_VOLUME);
            // A kill outranks a headshot, which outranks a plain hit, so a headshot kill plays
            // only the kill sound.
            class_3414 s = payload.kill()     ? ModSounds.KILL.get() :
                         payload.headshot() ? ModSounds.HEADSHOT.get() : ModSounds.HITMARKER.get();
            // Played at the local player's own position at pitch 1. The final false plays it
            // without a distance delay.
            p.method_37908().method_8486(p.method_23317(), p.method_23320(), p.method_23321(), s,
                                        class_3419.field_15248, vol, 1.0f, false);
        }
    }

    /**
     * The server-broadcast reload event. Our own event drives the local phase machine; a remote player's
     * event is mapped to a reload animation clip and played on that entity's action, using the
     * server-computed duration as the play length.
     */
    public static void onReloadEvent(ReloadEventPayload payload) {
        class_746 selfPlayer = class_310.method_1551().field_1724;
        // With no local player there is no world to resolve the entity in, so the event is
        // dropped.
        if (null == selfPlayer) {
            return;
        }

        // Owner's own reload — drive our own phase machine directly (timing from the server).
        if (payload.entityId() == selfPlayer.method_5628()) {
            // Our own reload bypasses the clip mapping; the phase machine gets the raw phase,
            // duration and empty flag.
            ClientGunHandler.onReloadPhase(payload.phase(), payload.durationTicks(), payload.empty());
            return;
        }

        // A remote player's reload — animate them if they hold a gun.
        class_1297 entity = selfPlayer.method_37908().method_8469(payload.entityId());
        // The entity may be unloaded, may not be a player, or may have switched off the gun. Any
        // of these ignores the event.
        if (!(entity instanceof class_1657 player) || !(player.method_6047().method_7909() instanceof GunItem gun)) {
            return;
        }
        
        RemoteWeaponStates.State st = RemoteWeaponStates.get(entity);

        class_2960 anims        = GunVisualsLoader.INSTANCE.get(gun.definition()).animations();
        // Ticks to seconds at 20 ticks per second, e.g. 50 ticks plays over 2.5 s.
        float playSeconds = payload.durationTicks() / 20f;
        String clip;
        switch (payload.phase()) {
            case MAGAZINE -> clip = payload.empty() ? "reload_empty" : "reload";
            case START    -> clip = "reload_start";
            case INSERT   -> clip = "reload_insert";
            case END      -> clip = "reload_end";
            default       -> clip = null; // other phases have no clip to play
        }
        if (clip == null) {
            // A phase with no clip always stops on CANCEL. Any other such phase stops only a clip
            // still holding its last pose.
            if (payload.phase() == ReloadPhase.CANCEL || st.action.isHolding()) {
                st.action.stop();
            }
            return;
        }
        
        if (null == GunAnimations.INSTANCE.get(anims, clip)) {
            // A gun that lacks the specific clip falls back to the plain reload. The fallback
            // itself is not checked before playing.
            clip = "reload";
        }
        
        st.action.play(anims, clip, playSeconds);
    }

    /** A player's aim/charge state is now known — update the shared state the arm pose polls. */
    public static void onRemoteAim(RemoteAimPayload payload) {
        RemoteWeaponStates.State state = RemoteWeaponStates.get(payload.entityId());

        state.aiming = payload.aiming();
        state.charging = payload.charging();
    }

    /**
     * The server-held state of a hotbar slot, written over the client's own guess for that slot.
     */
    public static void onCorrection(WeaponCorrectionPayload payload) {
        class_746 p = class_310.method_1551().field_1724;
        // Only hotbar slots 0 to 8 are accepted; any other index is ignored.
        if (null == p || payload.slot() < 0 || payload.slot() >= 9) {
            return;
        }

        class_1799 stack = p.method_31548().method_5438(payload.slot());
        // Ammo is written only to a gun stack. The reload cancel and the burst reset below still
        // run for any slot.
        if (stack.method_7909() instanceof GunItem) {
            GunData.setAmmo(stack, payload.ammo());
        }

        // Server cancelled the in-flight reload -- drop our play-out.
        if (payload.cancelReload()) {
            ClientGunHandler.onReloadPhase(ReloadPhase.CANCEL, 0, false);
        }

        // Any correction ends a pending burst.
        ClientWeaponState.INSTANCE.burstRemaining = 0;
    }
}
