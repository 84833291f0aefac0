package com.meltevel.remnants.ballistics.gametest;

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
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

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
    private static final BlockPos SHOOTER = new BlockPos(2, 1, 1);

    private BallisticsGameTests() {}

    /** A fake server player at {@link #SHOOTER}, facing {@code target}, holding {@code weapon} loaded. */
    private static ServerPlayer shooter(GameTestHelper helper, String weapon, Vec3 target) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = Services.PLATFORM.fakePlayer(level,
                new GameProfile(UUID.randomUUID(), "rb_test"));

        // Angles are taken from the eye, not the feet, so the aim line passes through the target
        // point rather than below it.
        Vec3 feet = helper.absoluteVec(Vec3.atBottomCenterOf(SHOOTER));
        Vec3 aim = helper.absoluteVec(target);
        Vec3 eye = feet.add(0.0, player.getEyeHeight(), 0.0);
        Vec3 delta = aim.subtract(eye);
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0f;
        // Pitch uses the vertical delta against the horizontal length of the delta, then negates
        // it.
        float pitch = (float) -(Mth.atan2(delta.y,
                Math.sqrt(delta.x * delta.x + delta.z * delta.z)) * Mth.RAD_TO_DEG);

        player.moveTo(feet.x, feet.y, feet.z, yaw, pitch);
        player.setYHeadRot(yaw);

        player.getInventory().clearContent();
        // This is set to 0, the same index the loaded gun is written to below; fire() sends
        // selected in the payload, so the two must agree.
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, GunData.loaded(ModItems.gun(weapon)));

        // One tick so the handler picks up the held weapon.
        ServerWeaponHandler.tick(player);
        return player;
    }

    /** One fire request through the handler's fire entry point. */
    private static void fire(ServerPlayer player, int sequence) {
        // The last payload value is always 0 here, so every test shot uses the same inputs apart
        // from the sequence number.
        ServerWeaponHandler.fire(player, new FireWeaponPayload(
                player.getInventory().selected, sequence, player.getYRot(), player.getXRot(), 0.0f));
    }

    private static int ammo(ServerPlayer player) {
        return GunData.ammo(player.getInventory().getSelected());
    }

    /** Ticks until 8 + 24 ticks have passed since {@code startTick}, so the weapon is drawn and aimed. */
    private static void readyAndAimed(GameTestHelper helper, ServerPlayer player, long startTick) {
        ServerWeaponHandler.tick(player);
        // Each call also ticks the handler, so its timers advance with the level time. The check
        // fails until 32 ticks have passed: with startTick 100 it first holds at tick 132.
        helper.assertTrue(helper.getLevel().getGameTime() >= startTick + 8L + 24L,
                "weapon still being drawn and aimed");
    }

    /** A pig standing in the range must take an aimed hitscan shot. */
    public static void hitscanDamagesTarget(GameTestHelper helper) {
        Pig pig = helper.spawnWithNoFreeWill(EntityType.PIG, new BlockPos(2, 1, 9));
        // Health is read before the shooter exists, so nothing from setup can change the baseline.
        float before = pig.getHealth();
        // The target is the centre of the pig's block, raised half a block so the ray meets its
        // body.
        ServerPlayer player = shooter(helper, "arx_16", new Vec3(2.5, 1.5, 9.5));

        long start = helper.getLevel().getGameTime();
        // Aiming starts at the same tick the readiness wait is measured from, so the aim time runs
        // alongside the draw.
        ServerWeaponHandler.setAiming(player, true);
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> fire(player, 1))
                .thenExecute(() -> helper.assertTrue(
                        !pig.isAlive() || pig.getHealth() < before,
                        "aimed rifle shot did not damage the target"))
                .thenExecute(() -> helper.assertValueEqual(ammo(player),
                        GunData.maxCapacity(Weapons.ARX_16,
                                GunData.stats(player.getInventory().getSelected(), Weapons.ARX_16)) - 1,
                        "rounds left after one shot"))
                .thenSucceed();
    }

    /** An aimed shot at a glass block breaks it. */
    public static void bulletsBreakGlass(GameTestHelper helper) {
        BlockPos glass = new BlockPos(2, 2, 7);
        helper.setBlock(glass, Blocks.GLASS);
        ServerPlayer player = shooter(helper, "r9_sidearm", Vec3.atCenterOf(glass));

        long start = helper.getLevel().getGameTime();
        ServerWeaponHandler.setAiming(player, true);
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> fire(player, 1))
                .thenExecute(() -> helper.assertBlockPresent(Blocks.AIR, glass))
                .thenSucceed();
    }

    /** Several fire requests in one tick: only the first spends a round. */
    public static void fireRateIsEnforced(GameTestHelper helper) {
        // No aiming here, so the rate limit is tested without the aimed path.
        ServerPlayer player = shooter(helper, "ghostline_m24", new Vec3(2.5, 2.5, 12.0));
        long start = helper.getLevel().getGameTime();
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> {
                    int before = ammo(player);
                    // Sequence 2 is sent twice after 1, so both a new number and a repeated one
                    // must be refused within the same tick.
                    fire(player, 1);
                    fire(player, 2);
                    fire(player, 2);
                    helper.assertValueEqual(ammo(player), before - 1, "rounds fired in one tick");
                })
                .thenSucceed();
    }

    /** The draw must hold firing even when the gun already has rounds loaded. */
    public static void drawDelayBlocksFiring(GameTestHelper helper) {
        ServerPlayer player = shooter(helper, "viper_9", new Vec3(2.5, 2.5, 12.0));
        int before = ammo(player);
        // The shot comes right after setup, with no readiness wait, so the draw timer is still
        // running.
        fire(player, 1);
        helper.assertValueEqual(ammo(player), before, "rounds fired while drawing");
        helper.succeed();
    }

    /** An emptied magazine does not fire. */
    public static void emptyWeaponDoesNotFire(GameTestHelper helper) {
        ServerPlayer player = shooter(helper, "raven_ak", new Vec3(2.5, 2.5, 12.0));
        // The magazine is emptied before the readiness wait, so the dry fire happens on a fully
        // drawn weapon.
        GunData.setAmmo(player.getInventory().getSelected(), 0);
        long start = helper.getLevel().getGameTime();
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> {
                    fire(player, 1);
                    // The count must stay exactly 0, not go negative.
                    helper.assertValueEqual(ammo(player), 0, "rounds after dry fire");
                })
                .thenSucceed();
    }

    /** The voidcaster launches a void orb entity. */
    public static void voidcasterLaunchesOrb(GameTestHelper helper) {
        ServerPlayer player = shooter(helper, "voidcaster", new Vec3(2.5, 2.0, 12.0));
        long start = helper.getLevel().getGameTime();
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> {
                    fire(player, 1);
                    // The orb must exist in the same step as the shot.
                    helper.assertEntityPresent(ModEntities.VOID_ORB.get());
                })
                .thenSucceed();
    }

    /** Reload pulls rounds from the reserve into the magazine. */
    public static void magazineReloadUsesReserve(GameTestHelper helper) {
        ServerPlayer player = shooter(helper, "arx_16", new Vec3(2.5, 2.5, 12.0));
        ItemStack gun = player.getInventory().getSelected();
        WeaponDefinition def = Weapons.ARX_16;
        int magazine = GunData.stats(gun, def).getInt(Stat.MAGAZINE);

        GunData.setAmmo(gun, 0);
        // The reserve sits in slot 5, apart from the gun in slot 0, so the reload must search the
        // inventory.
        player.getInventory().setItem(5, new ItemStack(
                ModItems.ammo(AmmoType.RIFLE_556), 64));

        long start = helper.getLevel().getGameTime();
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> ServerWeaponHandler.startReload(player, 0))
                .thenWaitUntil(() -> {
                    // The wait ends as soon as any round is loaded; the next step then expects a
                    // full magazine, so this reload type must fill it in one go.
                    ServerWeaponHandler.tick(player);
                    helper.assertTrue(GunData.ammo(player.getInventory().getSelected()) > 0,
                            "magazine not loaded yet");
                })
                .thenExecute(() -> {
                    helper.assertValueEqual(GunData.ammo(player.getInventory().getSelected()),
                            magazine, "rounds after an empty reload");
                    // For example, a magazine of 30 leaves 34 in the 64-round reserve.
                    helper.assertValueEqual(AmmoInventory.count(player, AmmoType.RIFLE_556),
                            64 - magazine, "reserve after reload");
                })
                .thenSucceed();
    }

    /** A single-load reload inserts the shells from the reserve. */
    public static void singleLoadReloadInsertsRounds(GameTestHelper helper) {
        ServerPlayer player = shooter(helper, "thunderpump", new Vec3(2.5, 2.5, 12.0));
        ItemStack gun = player.getInventory().getSelected();
        GunData.setAmmo(gun, 0);
        // Only 3 shells are given, so the magazine must hold at least 3 for the expected count to
        // be reachable.
        player.getInventory().setItem(5, new ItemStack(
                ModItems.ammo(AmmoType.SHOTGUN_12G), 3));

        long start = helper.getLevel().getGameTime();
        helper.startSequence()
                .thenWaitUntil(() -> readyAndAimed(helper, player, start))
                .thenExecute(() -> ServerWeaponHandler.startReload(player, 0))
                .thenWaitUntil(() -> {
                    // The wait lasts until all 3 shells are in, which lets a reload that inserts
                    // one shell at a time finish.
                    ServerWeaponHandler.tick(player);
                    helper.assertValueEqual(GunData.ammo(player.getInventory().getSelected()),
                            3, "shells loaded");
                })
                .thenExecute(() -> helper.assertValueEqual(
                        AmmoInventory.count(player, AmmoType.SHOTGUN_12G), 0,
                        "shells left in reserve"))
                .thenSucceed();
    }

    /** Casings + gunpowder + a copper ingot press into 9 mm rounds. */
    public static void ammoPressRecipeMatches(GameTestHelper helper) {
        AmmoPressInput input = new AmmoPressInput(List.of(
                new ItemStack(Items.GUNPOWDER, 2),
                new ItemStack(ModItems.CASING.get(), 8),
                new ItemStack(Items.COPPER_INGOT)));

        Optional<RecipeHolder<AmmoPressRecipe>> match = helper.getLevel().getRecipeManager()
                .getRecipeFor(ModRecipes.AMMO_PRESS_TYPE.get(), input, helper.getLevel());
        helper.assertTrue(match.isPresent(),
                "no ammo press recipe for casings + gunpowder + copper");

        ItemStack result = match.get().value().getResultItem(helper.getLevel().registryAccess());
        // Only the item type is checked; the result count is not asserted.
        helper.assertTrue(result.is(ModItems.ammo(AmmoType.PISTOL_9MM)),
                "expected 9mm rounds, got " + result);
        helper.succeed();
    }

    /** Every weapon has a crafting recipe. */
    public static void everyWeaponIsCraftable(GameTestHelper helper) {
        RecipeManager recipes = helper.getLevel().getRecipeManager();
        for (WeaponDefinition def : Weapons.all()) {
            // Each recipe id is the weapon name under the mod's id helper, e.g. "arx_16" for
            // ARX_16.
            helper.assertTrue(recipes.byKey(RemnantsBallistics.id(def.name())).isPresent(),
                    "missing crafting recipe for " + def.name());
            // Each gun item must wrap its own definition.
            GunItem item = ModItems.gun(def);
            // Reference equality: the item must hold the very definition object in Weapons.all().
            helper.assertTrue(item.definition() == def, "item/definition mismatch for " + def.name());
        }
        helper.succeed();
    }

    /** Loot injections and bullet damage types shipped with the mod are present and loadable. */
    public static void lootAndDamageDataLoaded(GameTestHelper helper) {
        MinecraftServer server = helper.getLevel().getServer();
        for (String table : List.of("inject/outpost", "inject/stronghold",
                "inject/end_city", "inject/armed_mob")) {
            LootTable loaded = server.reloadableRegistries().getLootTable(
                    ResourceKey.create(Registries.LOOT_TABLE, RemnantsBallistics.id(table)));
            // A missing table is detected by identity with LootTable.EMPTY, not by null.
            helper.assertTrue(loaded != LootTable.EMPTY, "loot table " + table + " missing");
        }

        Registry<DamageType> damageTypes = helper.getLevel().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE);
        for (ResourceKey<DamageType> key : List.of(ModDamageTypes.BULLET, ModDamageTypes.BULLET_HEADSHOT,
                ModDamageTypes.ENERGY)) {
            helper.assertTrue(damageTypes.getHolder(key).isPresent(),
                    "damage type " + key.location() + " missing");
        }
        helper.succeed();
    }
}
