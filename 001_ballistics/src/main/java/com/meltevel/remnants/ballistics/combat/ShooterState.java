package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.FireRateLimiter;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side per-player firearms state: fire rate, aiming, reload state, spray and ping.
 */
public final class ShooterState {

    /** Server ticks between equipping a weapon and being allowed to fire (~0.4s). */
    public static final int EQUIP_TICKS = 8;

    /** Maximum stored fire credit, so holding can't bank unlimited bursts. */
    public static final double MAX_BANK_TICKS = 4.0;

    /**
     * The tolerance is read once, when this state is created, so a later config change only
     * reaches states built after it.
     */
    public final FireRateLimiter limiter =
            new FireRateLimiter(ServerConfig.get(ServerConfig.FIRE_RATE_TOLERANCE_TICKS), 1.0, MAX_BANK_TICKS);

    // --- Spread / spray -------------------------------------------------------
    /** RNG seed for the active weapon's spread. */
    public long spreadSeed;
    /** True once {@link #spreadSeed} has been sent for the currently held weapon. */
    public boolean seedSent;

    // --- ADS (aiming down sights) --------------------------------------------
    /** The sequence number of the most recently fired shot. */
    public int lastShotSeq = -1;
    public boolean aiming;
    /** Interactive tick at which the current hip/ADS state began (drives scope transition). */
    public long aimChangeTick;
    public float bloom;

    // --- Fire / reload bookkeeping -------------------------------------------
    public long lastShotTick = Long.MIN_VALUE / 2; // allow the very first shot
    public int sprayCount;

    /** Interactive tick at which the current wind-up began, or -1 when not winding up. */
    public long chargeStartTick = -1L;

    /** Slot actually seen this tick; detects a draw/swap. */
    public int heldSlot = -1;
    /** The item we last saw in {@link #heldSlot}; detects swaps even onto the same slot. */
    @Nullable public Item heldItem;
    /** Earliest tick at which firing is allowed for the current weapon. */
    public long equipReadyTick;

    /**
     * Null means no reload is in progress; isReloading relies on exactly that.
     */
    @Nullable public ReloadState reload;

    // --- Ping (round trip, ms) -----------------------------------------------
    public float rttMs = 100f;
    /** nanoTime + id of the ping most recently sent, awaiting its response. */
    public long pingSentNanos;
    public int pingId;

    /**
     * Slot, item and empty flag are fixed when the reload starts, while phase and phaseEndTick are
     * rewritten as it advances.
     */
    public static final class ReloadState {
        public final int slot;
        public final Item item;
        public ReloadPhase phase;
        public long phaseEndTick;
        /** True when this is an empty reload. */
        public final boolean empty;

        public ReloadState(int slot, Item item, ReloadPhase phase, long phaseEndTick, boolean empty) {
            this.slot = slot;
            this.item = item;
            this.phase = phase;
            this.phaseEndTick = phaseEndTick;
            this.empty = empty;
        }
    }

    public boolean isReloading() {
        return reload != null;
    }

    /**
     * Returns 0 while not aiming, else the fraction of the transition elapsed, capped at 1. The
     * divisor is floored at 1 so a zero transition can't divide by zero. Example: 3 ticks after
     * aimChangeTick with a 6-tick transition gives 0.5.
     */
    public float adsProgress(long interactiveTick, float transitionTicks) {
        if (!aiming) return 0f;
        return Math.min(1f, (interactiveTick - aimChangeTick) / Math.max(1f, transitionTicks));
    }
}
