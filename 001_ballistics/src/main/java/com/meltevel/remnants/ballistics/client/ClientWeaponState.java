package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.client.anim.AnimationPlayer;
import com.meltevel.remnants.ballistics.combat.ReloadPhase;

import net.minecraft.world.item.Item;

/**
 * Everything the client tracks about the weapon in the main hand: fire-rate clock, spread,
 * recoil, ADS, animation players.
 */
public final class ClientWeaponState {

    /**
     * The only instance; the constructor is private, so all client code shares this one state.
     */
    public static final ClientWeaponState INSTANCE = new ClientWeaponState();

    /** Hotbar slot currently equipped in the main hand, or -1 when nothing (or unknown) is. */
    public int slot = -1;
    /** The item recorded alongside {@link #slot}. */
    public Item item;
    /** Gameplay tick at which the just-equipped weapon becomes ready. */
    public long equipReadyTick;
    /** Random seed for spread. */
    public long seed;
    /**
     * The seed counts only while this is true; resetAll clears the flag but leaves the old seed
     * value in place.
     */
    public boolean hasSeed;
    /** Next shot sequence number. */
    public int nextSequence;
    /** Next shot time, on a fractional tick clock. */
    public double nextShotTick;
    /** LMB pressed since the last update. */
    public boolean pendingClick;
    /** LMB was down after the previous update, for detecting a fresh press. */
    public boolean triggerWasDown;
    /** Shots left in the current burst (burst mode). */
    public int burstRemaining;
    /**
     * Half of Long.MIN_VALUE rather than MIN_VALUE, so subtracting it from a non-negative tick
     * gives a large positive gap instead of overflowing.
     */
    public long lastShotTick = Long.MIN_VALUE / 2;
    /** Shot number in the current spray. */
    public int sprayCount;
    /** Current inaccuracy bloom. */
    public float bloom;

    public long lastShotNanos;
    /** Tick of the last dry fire, for the cooldown before the click repeats. */
    public long lastDryFireTick = Long.MIN_VALUE / 2;
    /** RMB is held. */
    public boolean aiming;
    /** ADS is toggled on (toggle scheme). */
    public boolean aimToggled;
    /** 0 is hip-fire, 1 is full ADS. */
    public float adsProgress;
    /**
     * resetAll zeroes this together with adsProgress, so neither keeps a stale value.
     */
    public float prevAdsProgress;

    /** 0 is ready to shoot, 1 is fully sprinting. */
    public float sprintProgress;
    public float prevSprintProgress;

    /** Gametick when charging began. -1 means not charging. */
    public long chargeStartTick = -1;
    /** Accumulated camera recoil for this shot. */
    public float pendingPitch;
    public float pendingYaw;
    /** Pitch still to be recovered. */
    public float recoveryPitch;


    /**
     * Cleared together with kickVelocity in resetWeapon.
     */
    public float kick;
    public float kickVelocity;

    /**
     * Null means not reloading, as isReloading reports.
     */
    public ReloadPhase reloadPhase;
    /** Whether the current reload was predicted on the client. */
    public boolean reloadPredicted;

    /**
     * Neither reset stops the idle player; only action and fire are stopped.
     */
    public final AnimationPlayer idle = new AnimationPlayer();

    public final AnimationPlayer action = new AnimationPlayer();

    public final AnimationPlayer fire = new AnimationPlayer();


    public long hitMarkerNanos;
    public boolean hitMarkerHeadshot;
    public boolean hitMarkerKill;

    private ClientWeaponState() {
    }

    public boolean isReloading() {
        return reloadPhase != null;
    }

    /**
     * Clears all "weapon in hand" state while keeping the last slot.
     */
    public void resetWeapon() {
        // Keeps slot, item, seed, shot clocks, pending recoil, ADS progress and the idle clip;
        // resetAll clears some of these.
        burstRemaining = 0;
        pendingClick = false;
        aiming = false;
        aimToggled = false;
        chargeStartTick = -1;

        reloadPhase = null;
        reloadPredicted = false;

        sprayCount = 0;
        bloom = 0;
        kick = 0;
        kickVelocity = 0;
        action.stop();
        fire.stop();
    }

    /**
     * Wholesale reset. Unlike {@link #resetWeapon} this drops the slot, item and seed as well.
     */
    public void resetAll() {
        // Runs the weapon reset first, then drops what that keeps.
        resetWeapon();

        slot = -1;
        item = null;
        hasSeed = false;
        recoveryPitch = 0;
        pendingYaw = 0;
        pendingPitch = 0;
        prevAdsProgress = 0;
        adsProgress = 0;
    }

}
