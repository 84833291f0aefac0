/*
 * Registers the ballistics game tests with the NeoForge test framework so they run in the "range"
 * structure template. Each annotated method only forwards its GameTestHelper to the same-named
 * method in BallisticsGameTests, so the shared test bodies hold all the logic. Only the template
 * name and each test's tick timeout are set here.
 */
package com.meltevel.remnants.ballistics.neoforge.gametest;

import com.meltevel.remnants.ballistics.gametest.BallisticsGameTests;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Thin registration shells for the NeoForge game-test framework; each test delegates to the shared
 * body in {@link BallisticsGameTests}. {@link PrefixGameTestTemplate} {@code false} so the template
 * name is used without a class-name prefix.
 */
@GameTestHolder("remnants_ballistics")
@PrefixGameTestTemplate(false)
public final class NeoForgeGameTests {
    /**
     * Every test here names this template, so all of them run in the same structure. With
     * class-name prefixing turned off, "range" is looked up as it stands.
     */
    private static final String RANGE = "range";

    /**
     * Static holder for annotated methods only, never instantiated.
     */
    private NeoForgeGameTests() {}

    /**
     * Gives the shared test body 200 ticks to pass before the framework fails it.
     */
    @GameTest(template = RANGE, timeoutTicks = 200)
    public static void hitscanDamagesTarget(GameTestHelper h) { BallisticsGameTests.hitscanDamagesTarget(h); }

    @GameTest(template = RANGE, timeoutTicks = 200)
    public static void bulletsBreakGlass(GameTestHelper h) { BallisticsGameTests.bulletsBreakGlass(h); }

    @GameTest(template = RANGE, timeoutTicks = 200)
    public static void fireRateIsEnforced(GameTestHelper h) { BallisticsGameTests.fireRateIsEnforced(h); }

    /**
     * This test has the shortest explicit timeout here, at 100 ticks.
     */
    @GameTest(template = RANGE, timeoutTicks = 100)
    public static void drawDelayBlocksFiring(GameTestHelper h) { BallisticsGameTests.drawDelayBlocksFiring(h); }

    @GameTest(template = RANGE, timeoutTicks = 200)
    public static void emptyWeaponDoesNotFire(GameTestHelper h) { BallisticsGameTests.emptyWeaponDoesNotFire(h); }

    @GameTest(template = RANGE, timeoutTicks = 200)
    public static void voidcasterLaunchesOrb(GameTestHelper h) { BallisticsGameTests.voidcasterLaunchesOrb(h); }

    /**
     * Reload tests get longer timeouts, 400 ticks here and 600 for the single-load case below,
     * before they count as failed.
     */
    @GameTest(template = RANGE, timeoutTicks = 400)
    public static void magazineReloadUsesReserve(GameTestHelper h) { BallisticsGameTests.magazineReloadUsesReserve(h); }

    @GameTest(template = RANGE, timeoutTicks = 600)
    public static void singleLoadReloadInsertsRounds(GameTestHelper h) { BallisticsGameTests.singleLoadReloadInsertsRounds(h); }

    /**
     * No timeoutTicks is given from here down, so these tests use the annotation's default.
     */
    @GameTest(template = RANGE)
    public static void ammoPressRecipeMatches(GameTestHelper h) { BallisticsGameTests.ammoPressRecipeMatches(h); }

    @GameTest(template = RANGE)
    public static void everyWeaponIsCraftable(GameTestHelper h) { BallisticsGameTests.everyWeaponIsCraftable(h); }

    @GameTest(template = RANGE)
    public static void lootAndDamageDataLoaded(GameTestHelper h) { BallisticsGameTests.lootAndDamageDataLoaded(h); }
}
