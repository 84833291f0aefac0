package com.meltevel.remnants.ballistics.core;

/**
 * Fire-rate gate with latency and packet-loss tolerance.
 *
 * <p>A shot is not rejected merely for being slightly early: it may arrive up
 * to {@code jitterTicks} ahead of schedule, and up to {@code bankedShots}
 * missed intervals may be spent later.
 *
 * <p>Time only matters as elapsed ticks.
 */
public final class FireRateLimiter {

    private final double jitterTicks;
    private final double bankedShots;
    private final double maxBankTicks;
    /**
     * Negative infinity lets the first shot through at any tick, and the bank term then sets the
     * schedule.
     */
    private double nextAllowedTick = Double.NEGATIVE_INFINITY;

    /**
     * @param jitterTicks how early before the nominal time a shot is still
     *                    accepted to absorb scheduling/latency noise
     * @param bankedShots packet-loss allowance: banked intervals the client
     *                    may have accrued and spend all at once
     */
    public FireRateLimiter(double jitterTicks, double bankedShots) {
        this(jitterTicks, bankedShots, Double.POSITIVE_INFINITY);
    }

    /**
     * @param maxBankTicks cap in ticks on the packet-loss allowance
     */
    public FireRateLimiter(double jitterTicks, double bankedShots, double maxBankTicks) {
        if (jitterTicks < 0 || bankedShots < 0 || maxBankTicks < 0) {
            throw new IllegalArgumentException("negative tolerance");
        }
        this.jitterTicks = jitterTicks;
        this.bankedShots = bankedShots;
        this.maxBankTicks = maxBankTicks;
    }

    /** Attempts a shot at {@code nowTick}; true if it should be processed. */
    public boolean tryFire(long nowTick, double intervalTicks) {
        // The schedule may lag behind now by at most the banked allowance,
        // so idle time only accrues up to that many shots.
        double earliest = Math.max(
                nextAllowedTick,
                nowTick - Math.min(bankedShots * intervalTicks, maxBankTicks));
        // Example: interval 3, two banked shots, jitter 1, idle until tick 100. Earliest is 94, so
        // three shots at tick 100 pass, scheduling 97, 100 and 103. A fourth is rejected because
        // 103 > 101.
        if (earliest > nowTick + jitterTicks) {
            return false;
        }
        // Scheduling from earliest rather than from now is what lets banked intervals be spent
        // back to back.
        nextAllowedTick = earliest + intervalTicks;
        return true;
    }

    /** Delay the next allowed shot until at least {@code tick}. */
    public void delayUntil(double tick) {
        // This only pushes the schedule later. An earlier tick leaves it unchanged.
        nextAllowedTick = Math.max(nextAllowedTick, tick);
    }

    public void reset() {
        // Restores the state where the next shot is limited only by the bank allowance.
        nextAllowedTick = Double.NEGATIVE_INFINITY;
    }
}
