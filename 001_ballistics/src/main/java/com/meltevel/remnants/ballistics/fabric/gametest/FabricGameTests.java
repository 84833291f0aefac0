package com.meltevel.remnants.ballistics.fabric.gametest;

import com.meltevel.remnants.ballistics.gametest.BallisticsGameTests;

import net.fabricmc.fabric.api.gametest.v1.FabricGameTest;
import net.minecraft.class_4516;
import net.minecraft.class_6302;

/**
 * Forwarder that registers {@link BallisticsGameTests} with the Fabric game test
 * runner.
 */
public final class FabricGameTests implements FabricGameTest {
    /**
     * Every test here names the same "remnants_ballistics:range" template. Each body only passes
     * the helper on, so the test logic lives once in BallisticsGameTests and each method here must
     * keep its counterpart's name.
     */
    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 200)
    public void hitscanDamagesTarget(class_4516 helper) {
        BallisticsGameTests.hitscanDamagesTarget(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 200)
    public void bulletsBreakGlass(class_4516 helper) {
        BallisticsGameTests.bulletsBreakGlass(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 200)
    public void fireRateIsEnforced(class_4516 helper) {
        BallisticsGameTests.fireRateIsEnforced(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 100)
    public void drawDelayBlocksFiring(class_4516 helper) {
        BallisticsGameTests.drawDelayBlocksFiring(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 200)
    public void emptyWeaponDoesNotFire(class_4516 helper) {
        BallisticsGameTests.emptyWeaponDoesNotFire(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 200)
    public void voidcasterLaunchesOrb(class_4516 helper) {
        BallisticsGameTests.voidcasterLaunchesOrb(helper);
    }

    /**
     * The two reload tests set the largest method_35932 values (400 and 600). The others use 200,
     * or 100 for the draw-delay test.
     */
    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 400)
    public void magazineReloadUsesReserve(class_4516 helper) {
        BallisticsGameTests.magazineReloadUsesReserve(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range", method_35932 = 600)
    public void singleLoadReloadInsertsRounds(class_4516 helper) {
        BallisticsGameTests.singleLoadReloadInsertsRounds(helper);
    }

    /**
     * The three data checks give no method_35932, so they take the annotation's default.
     */
    @class_6302(method_35936 = "remnants_ballistics:range")
    public void ammoPressRecipeMatches(class_4516 helper) {
        BallisticsGameTests.ammoPressRecipeMatches(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range")
    public void everyWeaponIsCraftable(class_4516 helper) {
        BallisticsGameTests.everyWeaponIsCraftable(helper);
    }

    @class_6302(method_35936 = "remnants_ballistics:range")
    public void lootAndDamageDataLoaded(class_4516 helper) {
        BallisticsGameTests.lootAndDamageDataLoaded(helper);
    }
}
