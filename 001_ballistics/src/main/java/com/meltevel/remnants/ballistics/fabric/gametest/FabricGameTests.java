/*
 * Makes the shared ballistics game tests runnable under Fabric's game test runner. Each annotated
 * instance method passes its GameTestHelper to the static method of the same name in
 * BallisticsGameTests, which does the setup and the assertions. Every test here uses the
 * remnants_ballistics:range structure template and differs only in timeoutTicks. Because this
 * class adds no logic of its own, a test's behaviour is changed in BallisticsGameTests and not
 * here.
 */
package com.meltevel.remnants.ballistics.fabric.gametest;

import com.meltevel.remnants.ballistics.gametest.BallisticsGameTests;

import net.fabricmc.fabric.api.gametest.v1.FabricGameTest;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;

/**
 * Forwarder that registers {@link BallisticsGameTests} with the Fabric game test
 * runner.
 */
public final class FabricGameTests implements FabricGameTest {
    /**
     * timeoutTicks is how many game ticks the runner waits for the shared test to report success
     * before failing it. At the usual 20 ticks per second, 200 ticks is ten seconds.
     */
    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 200)
    public void hitscanDamagesTarget(GameTestHelper helper) {
        // The helper is passed through unchanged, so the shared method controls the structure, the
        // timing and the result.
        BallisticsGameTests.hitscanDamagesTarget(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 200)
    public void bulletsBreakGlass(GameTestHelper helper) {
        BallisticsGameTests.bulletsBreakGlass(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 200)
    public void fireRateIsEnforced(GameTestHelper helper) {
        BallisticsGameTests.fireRateIsEnforced(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 100)
    public void drawDelayBlocksFiring(GameTestHelper helper) {
        BallisticsGameTests.drawDelayBlocksFiring(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 200)
    public void emptyWeaponDoesNotFire(GameTestHelper helper) {
        BallisticsGameTests.emptyWeaponDoesNotFire(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 200)
    public void voidcasterLaunchesOrb(GameTestHelper helper) {
        BallisticsGameTests.voidcasterLaunchesOrb(helper);
    }

    /**
     * The two reload tests set the largest timeoutTicks values (400 and 600). The others use 200,
     * or 100 for the draw-delay test.
     */
    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 400)
    public void magazineReloadUsesReserve(GameTestHelper helper) {
        BallisticsGameTests.magazineReloadUsesReserve(helper);
    }

    @GameTest(template = "remnants_ballistics:range", timeoutTicks = 600)
    public void singleLoadReloadInsertsRounds(GameTestHelper helper) {
        BallisticsGameTests.singleLoadReloadInsertsRounds(helper);
    }

    /**
     * The three data checks give no timeoutTicks, so they take the annotation's default.
     */
    @GameTest(template = "remnants_ballistics:range")
    public void ammoPressRecipeMatches(GameTestHelper helper) {
        BallisticsGameTests.ammoPressRecipeMatches(helper);
    }

    @GameTest(template = "remnants_ballistics:range")
    public void everyWeaponIsCraftable(GameTestHelper helper) {
        BallisticsGameTests.everyWeaponIsCraftable(helper);
    }

    @GameTest(template = "remnants_ballistics:range")
    public void lootAndDamageDataLoaded(GameTestHelper helper) {
        BallisticsGameTests.lootAndDamageDataLoaded(helper);
    }
}
