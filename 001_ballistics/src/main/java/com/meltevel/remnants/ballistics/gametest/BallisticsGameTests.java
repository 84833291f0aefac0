package com.meltevel.remnants.ballistics.gametest;

import com.mojang.authlib.GameProfile;
import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.ammo.AmmoInventory;
import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.combat.ModDamageTypes;
import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.recipe.AmmoPressInput;
import com.meltevel.remnants.ballistics.recipe.AmmoPressRecipe;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModRecipes;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1452;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4516;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

/**
 * Automated end-to-end game tests.
 *
 * <p>Most tests cover the shooting loop. Each builds a synthetic shooter, drives
 * {@link ServerWeaponHandler} directly and asserts on ammo spent, draw timers, fire rates and the
 * hitscan / projectile result. The rest check the ammo press recipe, weapon recipes and the
 * loot / damage type data shipped with the mod.
 */
public final class BallisticsGameTests {

    /** Structure template shared by the tests. */
    public static final String RANGE = "remnants_ballistics:range";

    /** Position of the shooter, relative to the test structure. */
    private static final class_2338 SHOOTER = new class_2338(2, 1, 1);

    private BallisticsGameTests() {}

    /** A fake server player at {@link #SHOOTER}, facing {@code target}, holding {@code weapon} loaded. */
    private static class_3222 shooter(class_4516 helper, String weapon, class_243 target) {
        class_3218 level = helper.method_35943();
        class_3222 player = Services.PLATFORM.fakePlayer(level,
                new GameProfile(UUID.randomUUID(), "rb_test"));

        // Angles are taken from the eye, not the feet, so the aim line passes through the target
        // point rather than below it.
        class_243 feet = helper.method_35978(class_243.method_24955(SHOOTER));
        class_243 aim = helper.method_35978(target);
        class_243 eye = feet.method_1031(0.0, player.method_5751(), 0.0);
        class_243 delta = aim.method_1020(eye);
        // 57.2957763671875 is the radians-to-degrees factor as a float
        float yaw = (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * 57.2957763671875) - 90.0f;
        // Pitch uses the vertical delta against the horizontal length of the delta, then negates
        // it.
        float pitch = (float) -(class_3532.method_15349(delta.field_1351,
                Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350)) * 57.2957763671875);

        player.method_5808(feet.field_1352, feet.field_1351, feet.field_1350, yaw, pitch);
        player.method_5847(yaw);

        player.method_31548().method_5448();
        // This is set to 0, the same index the loaded gun is written to below; fire() sends
        // field_7545 in the payload, so the two must agree.
        player.method_31548().field_7545 = 0;
        player.method_31548().method_5447(0, GunData.loaded(ModItems.gun(weapon)));

        // One tick so the handler picks up the held weapon.
        ServerWeaponHandler.tick(player);
        return player;
    }

    /** One fire request through the handler's fire entry point. */
    private static void fire(class_3222 player, int sequence) {
        // The last payload value is always 0 here, so every test shot uses the same inputs apart
        // from the sequence number.
        ServerWeaponHandler.fire(player, new FireWeaponPayload(
                player.method_31548().field_7545, sequence, player.method_36454(), player.method_36455(), 0.0f));
    }

    private static int ammo(class_3222 player) {
        return GunData.ammo(player.method_31548().method_7391());
    }

    /** Ticks until 8 + 24 ticks have passed since {@code startTick}, so the weapon is drawn and aimed. */
    private static void readyAndAimed(class_4516 helper, class_3222 player, long startTick) {
        ServerWeaponHandler.tick(player);
        // Each call also ticks the handler, so its timers advance with the level time. The check
        // fails until 32 ticks have passed: with startTick 100 it first holds at tick 132.
        helper.method_46226(helper.method_35943().method_8510() >= startTick + 8L + 24L,
                "weapon still being drawn and aimed");
    }

    /** A pig standing in the range must take an aimed hitscan shot. */
    public static void hitscanDamagesTarget(class_4516 helper) {
        class_1452 pig = helper.method_36009(class_1299.field_6093, new class_2338(2, 1, 9));
        // Health is read before the shooter exists, so nothing from setup can change the baseline.
        float before = pig.method_6032();
        // The target is the centre of the pig's block, raised half a block so the ray meets its
        // body.
        class_3222 player = shooter(helper, "arx_16", new class_243(2.5, 1.5, 9.5));

        long start = helper.method_35943().method_8510();
        // Aiming starts at the same tick the readiness wait is measured from, so the aim time runs
        // alongside the draw.
        ServerWeaponHandler.setAiming(player, true);
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> fire(player, 1))
                .method_36085(() -> helper.method_46226(
                        !pig.method_5805() || pig.method_6032() < before,
                        "aimed rifle shot did not damage the target"))
                .method_36085(() -> helper.method_56606(ammo(player),
                        GunData.maxCapacity(Weapons.ARX_16,
                                GunData.stats(player.method_31548().method_7391(), Weapons.ARX_16)) - 1,
                        "rounds left after one shot"))
                .method_36075();
    }

    /** An aimed shot at a glass block breaks it. */
    public static void bulletsBreakGlass(class_4516 helper) {
        class_2338 glass = new class_2338(2, 2, 7);
        helper.method_35984(glass, class_2246.field_10033);
        class_3222 player = shooter(helper, "r9_sidearm", class_243.method_24953(glass));

        long start = helper.method_35943().method_8510();
        ServerWeaponHandler.setAiming(player, true);
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> fire(player, 1))
                .method_36085(() -> helper.method_35972(class_2246.field_10124, glass))
                .method_36075();
    }

    /** Several fire requests in one tick: only the first spends a round. */
    public static void fireRateIsEnforced(class_4516 helper) {
        // No aiming here, so the rate limit is tested without the aimed path.
        class_3222 player = shooter(helper, "ghostline_m24", new class_243(2.5, 2.5, 12.0));
        long start = helper.method_35943().method_8510();
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> {
                    int before = ammo(player);
                    // Sequence 2 is sent twice after 1, so both a new number and a repeated one
                    // must be refused within the same tick.
                    fire(player, 1);
                    fire(player, 2);
                    fire(player, 2);
                    helper.method_56606(ammo(player), before - 1, "rounds fired in one tick");
                })
                .method_36075();
    }

    /** The draw must hold firing even when the gun already has rounds loaded. */
    public static void drawDelayBlocksFiring(class_4516 helper) {
        class_3222 player = shooter(helper, "viper_9", new class_243(2.5, 2.5, 12.0));
        int before = ammo(player);
        // The shot comes right after setup, with no readiness wait, so the draw timer is still
        // running.
        fire(player, 1);
        helper.method_56606(ammo(player), before, "rounds fired while drawing");
        helper.method_36036();
    }

    /** An emptied magazine does not fire. */
    public static void emptyWeaponDoesNotFire(class_4516 helper) {
        class_3222 player = shooter(helper, "raven_ak", new class_243(2.5, 2.5, 12.0));
        // The magazine is emptied before the readiness wait, so the dry fire happens on a fully
        // drawn weapon.
        GunData.setAmmo(player.method_31548().method_7391(), 0);
        long start = helper.method_35943().method_8510();
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> {
                    fire(player, 1);
                    // The count must stay exactly 0, not go negative.
                    helper.method_56606(ammo(player), 0, "rounds after dry fire");
                })
                .method_36075();
    }

    /** The voidcaster launches a void orb entity. */
    public static void voidcasterLaunchesOrb(class_4516 helper) {
        class_3222 player = shooter(helper, "voidcaster", new class_243(2.5, 2.0, 12.0));
        long start = helper.method_35943().method_8510();
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> {
                    fire(player, 1);
                    // The orb must exist in the same step as the shot.
                    helper.method_35959(ModEntities.VOID_ORB.get());
                })
                .method_36075();
    }

    /** Reload pulls rounds from the reserve into the magazine. */
    public static void magazineReloadUsesReserve(class_4516 helper) {
        class_3222 player = shooter(helper, "arx_16", new class_243(2.5, 2.5, 12.0));
        class_1799 gun = player.method_31548().method_7391();
        WeaponDefinition def = Weapons.ARX_16;
        int magazine = GunData.stats(gun, def).getInt(Stat.MAGAZINE);

        GunData.setAmmo(gun, 0);
        // The reserve sits in slot 5, apart from the gun in slot 0, so the reload must search the
        // inventory.
        player.method_31548().method_5447(5, new class_1799(
                ModItems.ammo(AmmoType.RIFLE_556), 64));

        long start = helper.method_35943().method_8510();
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> ServerWeaponHandler.startReload(player, 0))
                .method_36079(() -> {
                    // The wait ends as soon as any round is loaded; the next step then expects a
                    // full magazine, so this reload type must fill it in one go.
                    ServerWeaponHandler.tick(player);
                    helper.method_46226(GunData.ammo(player.method_31548().method_7391()) > 0,
                            "magazine not loaded yet");
                })
                .method_36085(() -> {
                    helper.method_56606(GunData.ammo(player.method_31548().method_7391()),
                            magazine, "rounds after an empty reload");
                    // For example, a magazine of 30 leaves 34 in the 64-round reserve.
                    helper.method_56606(AmmoInventory.count(player, AmmoType.RIFLE_556),
                            64 - magazine, "reserve after reload");
                })
                .method_36075();
    }

    /** A single-load reload inserts the shells from the reserve. */
    public static void singleLoadReloadInsertsRounds(class_4516 helper) {
        class_3222 player = shooter(helper, "thunderpump", new class_243(2.5, 2.5, 12.0));
        class_1799 gun = player.method_31548().method_7391();
        GunData.setAmmo(gun, 0);
        // Only 3 shells are given, so the magazine must hold at least 3 for the expected count to
        // be reachable.
        player.method_31548().method_5447(5, new class_1799(
                ModItems.ammo(AmmoType.SHOTGUN_12G), 3));

        long start = helper.method_35943().method_8510();
        helper.method_36041()
                .method_36079(() -> readyAndAimed(helper, player, start))
                .method_36085(() -> ServerWeaponHandler.startReload(player, 0))
                .method_36079(() -> {
                    // The wait lasts until all 3 shells are in, which lets a reload that inserts
                    // one shell at a time finish.
                    ServerWeaponHandler.tick(player);
                    helper.method_56606(GunData.ammo(player.method_31548().method_7391()),
                            3, "shells loaded");
                })
                .method_36085(() -> helper.method_56606(
                        AmmoInventory.count(player, AmmoType.SHOTGUN_12G), 0,
                        "shells left in reserve"))
                .method_36075();
    }

    /** Casings + gunpowder + a copper ingot press into 9 mm rounds. */
    public static void ammoPressRecipeMatches(class_4516 helper) {
        AmmoPressInput input = new AmmoPressInput(List.of(
                new class_1799(class_1802.field_8054, 2),
                new class_1799(ModItems.CASING.get(), 8),
                new class_1799(class_1802.field_27022)));

        Optional<class_8786<AmmoPressRecipe>> match = helper.method_35943().method_8433()
                .method_8132(ModRecipes.AMMO_PRESS_TYPE.get(), input, helper.method_35943());
        helper.method_46226(match.isPresent(),
                "no ammo press recipe for casings + gunpowder + copper");

        class_1799 result = match.get().comp_1933().method_8110(helper.method_35943().method_30349());
        // Only the item type is checked; the result count is not asserted.
        helper.method_46226(result.method_31574(ModItems.ammo(AmmoType.PISTOL_9MM)),
                "expected 9mm rounds, got " + result);
        helper.method_36036();
    }

    /** Every weapon has a crafting recipe. */
    public static void everyWeaponIsCraftable(class_4516 helper) {
        class_1863 recipes = helper.method_35943().method_8433();
        for (WeaponDefinition def : Weapons.all()) {
            // Each recipe id is the weapon name under the mod's id helper, e.g. "arx_16" for
            // ARX_16.
            helper.method_46226(recipes.method_8130(RemnantsBallistics.id(def.name())).isPresent(),
                    "missing crafting recipe for " + def.name());
            // Each gun item must wrap its own definition.
            GunItem item = ModItems.gun(def);
            // Reference equality: the item must hold the very definition object in Weapons.all().
            helper.method_46226(item.definition() == def, "item/definition mismatch for " + def.name());
        }
        helper.method_36036();
    }

    /** Loot injections and bullet damage types shipped with the mod are present and loadable. */
    public static void lootAndDamageDataLoaded(class_4516 helper) {
        MinecraftServer server = helper.method_35943().method_8503();
        for (String table : List.of("inject/outpost", "inject/stronghold",
                "inject/end_city", "inject/armed_mob")) {
            class_52 loaded = server.method_58576().method_58295(
                    class_5321.method_29179(class_7924.field_50079, RemnantsBallistics.id(table)));
            // A missing table is detected by identity with class_52.field_948, not by null.
            helper.method_46226(loaded != class_52.field_948, "loot table " + table + " missing");
        }

        class_2378<class_8110> damageTypes = helper.method_35943().method_30349()
                .method_30530(class_7924.field_42534);
        for (class_5321<class_8110> key : List.of(ModDamageTypes.BULLET, ModDamageTypes.BULLET_HEADSHOT,
                ModDamageTypes.ENERGY)) {
            helper.method_46226(damageTypes.method_40264(key).isPresent(),
                    "damage type " + key.method_29177() + " missing");
        }
        helper.method_36036();
    }
}
