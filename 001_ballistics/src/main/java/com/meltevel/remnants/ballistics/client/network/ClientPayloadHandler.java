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

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Routes server→client payloads to their client-side handlers.
 */
public final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    /**
     * Dispatches on the payload's record type. Any type without a case here throws, so every new
     * client-bound payload needs its own case.
     */
    public static void handle(CustomPacketPayload payload) {
        switch (payload) {
            case PingPayload p -> onPing(p);
            case ShooterSeedPayload p -> onSeed(p);
            case ShotEffectsPayload p -> onShotEffects(p);
            case HitConfirmPayload p -> onHitConfirm(p);
            case ReloadEventPayload p -> onReloadEvent(p);
            case RemoteAimPayload p -> onRemoteAim(p);
            case WeaponCorrectionPayload p -> onCorrection(p);
            default -> throw new IllegalArgumentException("Unexpected client-bound payload " + payload.type().id());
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

        LocalPlayer p = Minecraft.getInstance().player;
        if (p != null && ClientConfig.get(ClientConfig.HITMARKERS))
        {
            float vol   = (float) ClientConfig.get(ClientConfig.HITMARKER_VOLUME);
            // A kill outranks a headshot, which outranks a plain hit, so a headshot kill plays
            // only the kill sound.
            SoundEvent s = payload.kill()     ? ModSounds.KILL.get() :
                         payload.headshot() ? ModSounds.HEADSHOT.get() : ModSounds.HITMARKER.get();
            // Played at the local player's own position at pitch 1. The final false plays it
            // without a distance delay.
            p.level().playLocalSound(p.getX(), p.getEyeY(), p.getZ(), s,
                                        SoundSource.PLAYERS, vol, 1.0f, false);
        }
    }

    /**
     * The server-broadcast reload event. Our own event drives the local phase machine; a remote player's
     * event is mapped to a reload animation clip and played on that entity's action, using the
     * server-computed duration as the play length.
     */
    public static void onReloadEvent(ReloadEventPayload payload) {
        LocalPlayer selfPlayer = Minecraft.getInstance().player;
        // With no local player there is no world to resolve the entity in, so the event is
        // dropped.
        if (null == selfPlayer) {
            return;
        }

        // Owner's own reload — drive our own phase machine directly (timing from the server).
        if (payload.entityId() == selfPlayer.getId()) {
            // Our own reload bypasses the clip mapping; the phase machine gets the raw phase,
            // duration and empty flag.
            ClientGunHandler.onReloadPhase(payload.phase(), payload.durationTicks(), payload.empty());
            return;
        }

        // A remote player's reload — animate them if they hold a gun.
        Entity entity = selfPlayer.level().getEntity(payload.entityId());
        // The entity may be unloaded, may not be a player, or may have switched off the gun. Any
        // of these ignores the event.
        if (!(entity instanceof Player player) || !(player.getMainHandItem().getItem() instanceof GunItem gun)) {
            return;
        }
        
        RemoteWeaponStates.State st = RemoteWeaponStates.get(entity);

        ResourceLocation anims        = GunVisualsLoader.INSTANCE.get(gun.definition()).animations();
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
        LocalPlayer p = Minecraft.getInstance().player;
        // Only hotbar slots 0 to 8 are accepted; any other index is ignored.
        if (null == p || payload.slot() < 0 || payload.slot() >= 9) {
            return;
        }

        ItemStack stack = p.getInventory().getItem(payload.slot());
        // Ammo is written only to a gun stack. The reload cancel and the burst reset below still
        // run for any slot.
        if (stack.getItem() instanceof GunItem) {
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
