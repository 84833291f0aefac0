/*
 * Checks the core's pure rules, with no game running: damage falloff with distance, how many
 * rounds a reload loads and whether a chambered round counts, fire-rate limiting over time, the
 * yaw-and-pitch direction, seeded spread, and hit-zone classification by height.
 */
package com.meltevel.remnants.ballistics.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rules of the pure ballistics core that the fire and reload jobs rest on. */
class CoreRulesTest {

    @Test
    void falloffIsFullBeforeStartLinearBetweenAndFlooredAfterEnd() {
        // At 10, before the start of 20, the factor is a full 1.
        assertEquals(1.0f, DamageModel.falloff(10.0, 20f, 60f, 0.4f));
        // 40 lies halfway from 20 to 60, so the factor is 1 - 0.5 × (1 - 0.4) = 0.7.
        assertEquals(0.7f, DamageModel.falloff(40.0, 20f, 60f, 0.4f), 1e-6f);
        // Past the end of 60 the factor holds at the floor of 0.4.
        assertEquals(0.4f, DamageModel.falloff(90.0, 20f, 60f, 0.4f));
        // A range whose end is not past its start falls straight to the floor.
        assertEquals(0.4f, DamageModel.falloff(25.0, 20f, 20f, 0.4f));
    }

    @Test
    void reloadLoadsWhatFitsFromReserveAndCountsTheChamber() {
        // A magazine at 10 of 30 takes the 20 it lacks; at 25 it takes only 5 even with 90 in
        // reserve.
        assertEquals(20, ReloadMath.roundsToLoad(10, 30, 20));
        assertEquals(5, ReloadMath.roundsToLoad(25, 30, 90));
        // With the chamber counted, a last argument of 1 adds one round to the 30; with 0 it adds
        // none.
        assertEquals(31, ReloadMath.reloadCapacity(30, true, 1));
        assertEquals(30, ReloadMath.reloadCapacity(30, true, 0));
        assertTrue(ReloadMath.canReload(30, 30, true, 5));
        // 31 is already the full reload capacity, and with a last argument of 0 nothing loads even
        // into an empty gun.
        assertFalse(ReloadMath.canReload(31, 30, true, 5));
        assertFalse(ReloadMath.canReload(0, 30, false, 0));
    }

    @Test
    void fireRateBanksMissedIntervalsAndRejectsTheShotPastJitter() {
        // Three shots at time 100 pass and a fourth is refused; at 102 one more passes.
        // delayUntil(200) blocks a shot at 150 until reset() clears it.
        FireRateLimiter limiter = new FireRateLimiter(1.0, 2.0);
        assertTrue(limiter.tryFire(100, 3.0));
        assertTrue(limiter.tryFire(100, 3.0));
        assertTrue(limiter.tryFire(100, 3.0));
        assertFalse(limiter.tryFire(100, 3.0));
        assertTrue(limiter.tryFire(102, 3.0));
        limiter.delayUntil(200.0);
        assertFalse(limiter.tryFire(150, 3.0));
        limiter.reset();
        assertTrue(limiter.tryFire(150, 3.0));
    }

    @Test
    void directionFollowsMinecraftYawAndPitch() {
        // Yaw 0 points to +z (south), yaw -90 to +x (east), and a pitch of 90 points straight
        // down.
        V3 south = BallisticMath.direction(0f, 0f);
        assertEquals(1.0, south.z(), 1e-9);
        V3 east = BallisticMath.direction(-90f, 0f);
        assertEquals(1.0, east.x(), 1e-9);
        V3 down = BallisticMath.direction(0f, 90f);
        assertEquals(-1.0, down.y(), 1e-9);
    }

    @Test
    void spreadStaysInsideTheConeAndRepeatsForTheSameShot() {
        V3 forward = BallisticMath.direction(30f, -10f);
        for (int shot = 0; shot < 200; shot++) {
            // Each of 200 shots seeded from 42 and its own index must stay within the 5-degree
            // cone.
            V3 dir = BallisticMath.spread(forward, 5f, ShotRandom.forShot(42L, shot));
            double angle = Math.toDegrees(Math.acos(Math.min(1.0, dir.dot(forward))));
            assertTrue(angle <= 5.0 + 1e-6, "angle " + angle);
        }
        // The same seed and shot index give the same direction, and a zero cone returns the
        // forward vector normalized.
        assertEquals(BallisticMath.spread(forward, 5f, ShotRandom.forShot(42L, 7)),
                BallisticMath.spread(forward, 5f, ShotRandom.forShot(42L, 7)));
        assertEquals(forward.normalize(), BallisticMath.spread(forward, 0f, ShotRandom.forShot(42L, 7)));
    }

    @Test
    void headZoneStartsBelowTheEyesAndLimbsAreTheLowerLegs() {
        // 65.6 is 1.6 above the feet at 64, just under the 1.62 eyes, and already counts as head;
        // 1.0 up is body, 0.3 up is limb, and with the last flag false the same 0.3 is body.
        assertEquals(HitZones.Zone.HEAD, HitZones.classify(65.6, 64.0, 1.8, 1.62, true));
        assertEquals(HitZones.Zone.BODY, HitZones.classify(65.0, 64.0, 1.8, 1.62, true));
        assertEquals(HitZones.Zone.LIMB, HitZones.classify(64.3, 64.0, 1.8, 1.62, true));
        assertEquals(HitZones.Zone.BODY, HitZones.classify(64.3, 64.0, 1.8, 1.62, false));
    }
}
