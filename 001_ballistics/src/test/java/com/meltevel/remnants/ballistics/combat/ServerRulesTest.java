/*
 * Starts one Fabric dedicated server for the whole class and plays the shooter's client by sending
 * payloads directly. It uses Range's config: no spread, and every shallow hit ricochets. The early
 * tests check that refused shots cost nothing and draw a correction, plus the fire rate after a
 * swap, the mob damage multiplier and hitbox rewind. The last two call BulletTracer.trace directly
 * with fixed Params and one ShotRandom seed. The static game, shooter and level are shared by all
 * tests, so each test uses its own hotbar slot and area and discards its pigs.
 */
package com.meltevel.remnants.ballistics.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.DamageModel;
import com.meltevel.remnants.ballistics.core.ShotRandom;
import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.network.PingPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload.Action;
import com.meltevel.remnants.ballistics.network.WeaponCorrectionPayload;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;
import com.meltevel.remnants.stubs.mc1211.Payloads;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's refusal checks and the bullet tracer's rules, on a running game. */
class ServerRulesTest {

    @TempDir
    static Path gameDir;
    /**
     * Set once in open() and shared by every test.
     */
    static Launcher game;
    static ServerPlayer shooter;
    static ServerLevel level;

    @BeforeAll
    static void open() {
        // false means no client: payloads are sent as a client would.
        game = Range.open("fabric", gameDir, false);
        shooter = game.player();
        level = game.level();
    }

    @Test
    void refusedShotsGetACorrectionAndTakeNothing() {
        ItemStack pistol = Range.hold(shooter, 0, Weapons.R9_SIDEARM, 0);
        // Ten ticks wait out the equip delay before firing.
        game.tick(10);
        Range.fire(shooter, 0f);
        // An empty gun gets a correction for slot 0 with 0 ammo.
        assertEquals(new WeaponCorrectionPayload(0, 0, false), Range.last(shooter, WeaponCorrectionPayload.class));

        GunData.setAmmo(pistol, 5);
        // The count so far is the baseline for the checks below.
        int corrections = Range.sent(shooter, WeaponCorrectionPayload.class).size();
        Payloads.sendToServer(shooter, new FireWeaponPayload(1, 1000, 0f, 0f, 0f)); // not the selected slot: the number stays unused
        for (int i = 0; i < 3; i++) Range.fire(shooter, 0f); // the banked interval and the jitter pass two
        // Two rounds are spent (5 to 3), and two more corrections are sent for the refused
        // payloads.
        assertEquals(corrections + 2, Range.sent(shooter, WeaponCorrectionPayload.class).size());
        assertEquals(3, GunData.ammo(pistol));
        Payloads.sendToServer(shooter, new FireWeaponPayload(0, 1, 0f, 0f, 0f)); // an old number is dropped
        // A dropped old number gets no correction.
        assertEquals(corrections + 2, Range.sent(shooter, WeaponCorrectionPayload.class).size());

        GunData.setAmmo(pistol, 4);
        shooter.getInventory().setItem(20, new ItemStack(ModItems.ammo(Weapons.R9_SIDEARM.ammo()), 10));
        game.tick(5);
        // A reload is started with 10 spare rounds in the inventory.
        Range.act(shooter, Action.RELOAD, true);
        Range.fire(shooter, 0f);
        assertEquals(4, Range.last(shooter, WeaponCorrectionPayload.class).ammo()); // a magazine reload is not interrupted
        // The refused shot took no round.
        assertEquals(4, GunData.ammo(pistol));

        // A revolver in a new slot, so the pistol's state has no effect here.
        ItemStack revolver = Range.hold(shooter, 1, Weapons.WARDEN_357, 3);
        shooter.getInventory().setItem(21, new ItemStack(ModItems.ammo(Weapons.WARDEN_357.ammo()), 10));
        game.tick(10);
        Range.act(shooter, Action.RELOAD, true);
        Range.fire(shooter, 0f); // a single-round reload gives way to the shot
        assertEquals(2, GunData.ammo(revolver));
        // The shot left no reload pending.
        assertEquals(null, ServerWeaponHandler.state(shooter).reload);

        ItemStack worn = Range.hold(shooter, 2, Weapons.R9_SIDEARM, 5);
        // Damage set to the maximum makes the gun count as broken.
        worn.setDamageValue(worn.getMaxDamage());
        game.tick(10);
        Range.fire(shooter, 0f);
        assertEquals(5, GunData.ammo(worn)); // broken
    }

    @Test
    void aSwapLeavesTheSlowWeaponsRateBehind() {
        // Each shot in this test goes into the open at 30 degrees up.
        Range.hold(shooter, 3, Weapons.GHOSTLINE_M24, 5);
        game.tick(10);
        Range.fire(shooter, -30f);
        ItemStack pistol = Range.hold(shooter, 4, Weapons.R9_SIDEARM, 5);
        // Eight ticks after the swap: the pistol must fire (5 to 4) whatever the rifle's fire
        // interval.
        game.tick(8);
        Range.fire(shooter, -30f);
        assertEquals(4, GunData.ammo(pistol));
    }

    @Test
    void theVoidOrbsHitTakesTheMobMultiplierAsABulletsDoes() {
        // The multiplier is reset before the assertion so a failure cannot leave it at 0.5 for
        // other tests.
        ServerConfig.MOB_DAMAGE_MULTIPLIER.set(0.5);
        Range.hold(shooter, 5, Weapons.VOIDCASTER, 5);
        game.tick(10);
        Pig pig = Range.pig(level, 0.5, 12.5);
        Range.fire(shooter, Range.pitchAt(shooter, pig, 1.4));
        // Twelve ticks let the orb fly the 12 blocks and strike.
        game.tick(12);
        ServerConfig.MOB_DAMAGE_MULTIPLIER.set(1.0);
        // From 10 health, so the halved hit dealt 4.
        assertEquals(6.0F, pig.getHealth(), 1e-4);
        // Removed so it cannot stand in later shots.
        pig.discard();
    }

    @Test
    void theMeasuredRoundTripRewindsPlayerHitboxes() throws InterruptedException {
        Range.hold(shooter, 7, Weapons.R9_SIDEARM, 10);
        ServerPlayer runner = Range.join(game, "Runner", 0.5, 10.5);
        // Forty ticks give the server time to send a ping.
        game.tick(40);
        // Waiting 500 ms before the reply makes the measured round trip at least that long.
        Thread.sleep(500);
        Payloads.sendToServer(shooter, new PingPayload.Pong(Range.last(shooter, PingPayload.class).id()));
        // 100 ms smoothed with at least 500 ms: 220 ms or more, a rewind of 5.4 ticks or more (6 at most).
        assertTrue(ServerWeaponHandler.state(shooter).rttMs > 219F);
        // Running east, it crossed the line of fire about 5 ticks ago; 3 ticks back (an unmeasured 100 ms) it had passed.
        for (int i = 0; i < 6; i++) {
            // Six steps of 0.25 move the runner from x 0.5 to 2.0.
            runner.setPos(runner.getX() + 0.25, 1, 10.5);
            game.tick(1);
        }
        // A pitch of atan(1.2 / 9.6), about 7.1 degrees down.
        Range.fire(shooter, (float) Math.toDegrees(Math.atan2(1.2, 9.6)));
        // A player starts with 20 health, so any loss means the rewound hitbox was hit.
        assertTrue(runner.getHealth() < 20.0F);
        runner.discard();
    }

    @Test
    void penetrationSpendsPowerPerTargetAndTheWaterWeakensOnlyWhatLiesBeyondIt() {
        // Two pigs 6 blocks apart on the line x 40.5; the water fills z 10 to 15, between them and
        // around the second.
        Pig first = Range.pig(level, 40.5, 6.5);
        Pig second = Range.pig(level, 40.5, 12.5);
        for (int z = 10; z < 16; z++) level.setBlockAndUpdate(new BlockPos(40, 1, z), Blocks.WATER.defaultBlockState());
        Vec3 muzzle = new Vec3(40.5, 1.5, 0.5);
        // Penetration 0.4 is expected to stop at the first pig.
        var weak = trace(muzzle, new Vec3(0, 0, 1), 0.4F);
        assertEquals(1, weak.hits().size());
        var strong = trace(muzzle, new Vec3(0, 0, 1), 2.0F);
        assertEquals(2, strong.hits().size());
        // The first target takes full damage.
        assertEquals(1.0F, strong.hits().get(0).damageFactor());
        // The second takes 0.6 for the water, times the model's penetration factor for (1.0, 2.0).
        assertEquals(0.6F * DamageModel.penetrationDamageFactor(1.0F, 2.0F), strong.hits().get(1).damageFactor(), 1e-6);
        assertTrue(strong.impacts().stream().anyMatch(i -> i.type() == ImpactType.WATER));
        first.discard();
        second.discard();
    }

    @Test
    void aShallowHitOnStoneRicochetsOnceAndAPaneOfGlassIsPassed() {
        Vec3 muzzle = new Vec3(-10.5, 2.0, -10.5);
        // A shallow descent of 0.15 per block forward.
        var bounce = trace(muzzle, new Vec3(0, -0.15, 1).normalize(), 0.4F);
        assertTrue(bounce.impacts().getFirst().ricochet());
        // The path ends above y 1, so the shot went back up after the stone.
        assertTrue(bounce.points().getLast().y > 1.0);
        // At 45 degrees the same stone does not deflect it.
        var steep = trace(muzzle, new Vec3(0, -1, 1).normalize(), 0.4F);
        assertFalse(steep.impacts().getFirst().ricochet());

        BlockPos pane = new BlockPos(-11, 2, -8);
        level.setBlockAndUpdate(pane, Blocks.GLASS.defaultBlockState());
        var through = trace(muzzle, new Vec3(0, 0, 1), 0.4F);
        // The pane is the only block broken.
        assertEquals(List.of(pane), through.brokenBlocks());
        // The path carries on well past the pane at z -8.
        assertTrue(through.points().getLast().z > -5);

        // A pane that holds a point of the path is passed once, and the pig behind it is still hit.
        BlockPos held = new BlockPos(60, 1, 16);
        level.setBlockAndUpdate(held, Blocks.GLASS.defaultBlockState());
        Pig behind = Range.pig(level, 60.5, 19.5);
        // The same as the helper's Params except that the third value is 1 rather than 0.
        var params = new BulletTracer.Params(20F, 400F, 1F, 0.4F, true, true, 1F, 22F, true);
        // The hitbox function gives each entity's current box, so nothing is rewound.
        var past = BulletTracer.trace(level, shooter, new Vec3(60.5, 1.5, 0.5), new Vec3(0, 0, 1), params, ShotRandom.forShot(1L, 1), e -> e.getBoundingBox(), false);
        assertEquals(List.of(held), past.brokenBlocks());
        assertEquals(behind, past.hits().getFirst().entity());
        behind.discard();
    }

    private static BulletTracer.Result trace(Vec3 from, Vec3 dir, float penetration) {
        // Every trace in the class uses these Params and the seed ShotRandom.forShot(1L, 1); only
        // penetration changes.
        var params = new BulletTracer.Params(20F, 400F, 0F, penetration, true, true, 1F, 22F, true);
        return BulletTracer.trace(level, shooter, from, dir, params, ShotRandom.forShot(1L, 1), e -> e.getBoundingBox(), false);
    }
}
