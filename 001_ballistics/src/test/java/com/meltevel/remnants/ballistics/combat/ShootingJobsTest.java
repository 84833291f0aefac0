package com.meltevel.remnants.ballistics.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;
import com.meltevel.remnants.ballistics.network.HitConfirmPayload;
import com.meltevel.remnants.ballistics.network.PingPayload;
import com.meltevel.remnants.ballistics.network.ReloadEventPayload;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload.Action;
import com.meltevel.remnants.ballistics.network.WeaponCorrectionPayload;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.weapon.FireMode;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;
import com.meltevel.remnants.stubs.mc1211.Payloads;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs B3-B9 on Fabric: the player's fire and weapon-action payloads, as the server gets them. */
class ShootingJobsTest {

    @TempDir
    static Path gameDir;
    static Launcher game;
    static ServerPlayer shooter;
    static ServerPlayer watcher;

    @BeforeAll
    static void open() {
        game = Range.open("fabric", gameDir);
        shooter = game.player();
        watcher = Range.join(game, "Watcher", 3.5, 0.5);
    }

    @Test
    void hitscanShotHurtsLessFarAndMoreInTheHeadBreaksGlassAndConfirms() {
        ItemStack gun = Range.hold(shooter, 0, Weapons.R9_SIDEARM, 5);
        game.tick(10);
        Pig near = Range.pig(game.level(), 0.5, 8.5);
        BlockPos glass = new BlockPos(0, 1, 5);
        game.level().setBlockAndUpdate(glass, Blocks.GLASS.defaultBlockState());
        Range.fire(shooter, Range.pitchAt(shooter, near, 1.3));
        assertEquals(4, GunData.ammo(gun));
        assertTrue(game.level().isEmptyBlock(glass));
        float body = Range.last(shooter, HitConfirmPayload.class).damage();
        assertEquals(10.0F - body, near.getHealth(), 1e-4);
        assertEquals(4.5F, body, 1e-4); // glass costs a tenth
        assertFalse(game.level().playedSounds().getLast().except() == null);
        assertEquals(GameEvent.PROJECTILE_SHOOT, game.level().gameEvents().getLast().event());
        assertEquals(shooter.getId(), Range.last(watcher, ShotEffectsPayload.class).shooterId());

        Pig far = Range.pig(game.level(), 0.5, 40.5);
        near.discard();
        game.tick(10);
        Range.fire(shooter, Range.pitchAt(shooter, far, 1.3));
        float farDamage = Range.last(shooter, HitConfirmPayload.class).damage();
        assertTrue(farDamage < 5.0F && farDamage > 5.0F * 0.55F, "falloff " + farDamage);

        Pig head = Range.pig(game.level(), 0.5, 8.5);
        far.discard();
        game.tick(10);
        Range.fire(shooter, Range.pitchAt(shooter, head, 1.765));
        HitConfirmPayload confirm = Range.last(shooter, HitConfirmPayload.class);
        assertTrue(confirm.headshot() && confirm.kill() && confirm.damage() == 10.0F, confirm.toString());
    }

    @Test
    void voidcasterOrbFliesAndBurstsWithEnergyDamage() {
        Range.hold(shooter, 1, Weapons.VOIDCASTER, 5);
        game.tick(10);
        Pig pig = Range.pig(game.level(), 0.5, 12.5);
        Range.fire(shooter, Range.pitchAt(shooter, pig, 1.4));
        game.tick(1);
        VoidOrbEntity orb = (VoidOrbEntity) game.level().getAllEntities().stream().filter(VoidOrbEntity.class::isInstance).findFirst().orElseThrow();
        assertTrue(orb.getZ() > 1.5 && orb.getZ() < 4);
        game.tick(10);
        assertTrue(orb.isRemoved());
        assertEquals(2.0F, pig.getHealth(), 1e-4);
        ShotEffectsPayload burst = Range.last(watcher, ShotEffectsPayload.class);
        assertEquals(ImpactType.ENERGY, burst.traces().getFirst().impacts().getFirst().type());
        pig.discard();
    }

    @Test
    void reloadsFillFromTheInventoryAndASwapCancels() {
        shooter.getInventory().clearContent();
        ItemStack pistol = Range.hold(shooter, 0, Weapons.R9_SIDEARM, 3);
        shooter.getInventory().setItem(20, new ItemStack(ModItems.ammo(AmmoType.PISTOL_9MM), 20));
        game.tick(10);
        Range.act(shooter, Action.RELOAD, true);
        assertEquals(ReloadPhase.MAGAZINE, Range.last(shooter, ReloadEventPayload.class).phase());
        game.tick(29);
        assertEquals(16, GunData.ammo(pistol)); // 15 and one in the chamber
        assertEquals(7, shooter.getInventory().getItem(20).getCount());
        assertEquals(ReloadPhase.DONE, Range.last(shooter, ReloadEventPayload.class).phase());

        ItemStack revolver = Range.hold(shooter, 2, Weapons.WARDEN_357, 4);
        shooter.getInventory().setItem(21, new ItemStack(ModItems.ammo(AmmoType.MAGNUM), 10));
        game.tick(10);
        int before = shooter.connection.sent().size();
        Range.act(shooter, Action.RELOAD, true);
        game.tick(60);
        assertEquals(6, GunData.ammo(revolver));
        assertEquals(8, shooter.getInventory().getItem(21).getCount());
        List<ReloadPhase> phases = shooter.connection.sent().subList(before, shooter.connection.sent().size()).stream()
                .filter(ReloadEventPayload.class::isInstance).map(p -> ((ReloadEventPayload) p).phase()).toList();
        assertEquals(List.of(ReloadPhase.START, ReloadPhase.INSERT, ReloadPhase.INSERT, ReloadPhase.END, ReloadPhase.DONE), phases);

        ItemStack caster = Range.hold(shooter, 3, Weapons.VOIDCASTER, 2);
        shooter.getInventory().setItem(22, new ItemStack(ModItems.ammo(AmmoType.ENERGY_CELL), 3));
        game.tick(10);
        Range.act(shooter, Action.RELOAD, true);
        game.tick(41);
        assertEquals(24, GunData.ammo(caster));
        assertEquals(2, shooter.getInventory().getItem(22).getCount());

        GunData.setAmmo(caster, 0);
        Range.act(shooter, Action.RELOAD, true);
        shooter.getInventory().selected = 0;
        game.tick(41);
        assertEquals(0, GunData.ammo(caster));
        assertTrue(Range.sent(shooter, ReloadEventPayload.class).stream().anyMatch(p -> p.phase() == ReloadPhase.CANCEL));
    }

    @Test
    void fireModeCyclesThroughWhatTheWeaponAllows() {
        ItemStack pdw = Range.hold(shooter, 4, Weapons.SPECTRE_PDW, 30);
        game.tick(1);
        Range.act(shooter, Action.CYCLE_FIRE_MODE, true);
        assertEquals(FireMode.BURST, GunData.fireMode(pdw, Weapons.SPECTRE_PDW));
        Range.act(shooter, Action.CYCLE_FIRE_MODE, true);
        Range.act(shooter, Action.CYCLE_FIRE_MODE, true);
        assertEquals(FireMode.AUTO, GunData.fireMode(pdw, Weapons.SPECTRE_PDW));
    }

    @Test
    void aimSlowsTheShooterRailgunWaitsForItsChargeAndLateTrackersAreTold() {
        Range.hold(shooter, 5, Weapons.ARX_16, 30);
        ServerPlayer late = Range.join(game, "Late", 300.5, 0.5);
        game.tick(10);
        double hip = speed();
        Range.act(shooter, Action.AIM, true);
        game.tick(1);
        assertEquals(hip * 0.8, speed(), 1e-6); // ADS move speed of the arx_16
        assertTrue(Range.sent(late, RemoteAimPayload.class).isEmpty());
        late.moveTo(6.5, 1, 0.5, 0, 0);
        game.tick(1);
        assertTrue(Range.last(late, RemoteAimPayload.class).aiming());
        Range.act(shooter, Action.AIM, false);

        Range.hold(shooter, 6, Weapons.ECLIPSE_RAILGUN, 6);
        game.tick(10);
        Pig pig = Range.pig(game.level(), 0.5, 10.5);
        Range.act(shooter, Action.CHARGE, true);
        game.tick(10);
        Range.fire(shooter, Range.pitchAt(shooter, pig, 1.3));
        assertEquals(6, Range.last(shooter, WeaponCorrectionPayload.class).ammo());
        assertEquals(10.0F, pig.getHealth());
        Range.act(shooter, Action.CHARGE, true);
        game.tick(20);
        Range.fire(shooter, Range.pitchAt(shooter, pig, 1.3));
        assertTrue(pig.isDeadOrDying());
    }

    @Test
    void answeredPingSetsTheLagCompensationRewind() throws InterruptedException {
        Range.hold(shooter, 7, Weapons.R9_SIDEARM, 10);
        ServerPlayer runner = Range.join(game, "Runner", 0.5, 10.5);
        game.tick(40);
        Thread.sleep(500);
        Payloads.sendToServer(shooter, new PingPayload.Pong(Range.last(shooter, PingPayload.class).id()));
        // 100 ms smoothed with 500 ms: 220 ms, a rewind of 5.4 ticks.
        assertEquals(220F, ServerWeaponHandler.state(shooter).rttMs, 20F);
        // Running east, it crossed the line of fire about 5 ticks ago; 3 ticks back (an unmeasured 100 ms) it had passed.
        for (int i = 0; i < 6; i++) {
            runner.setPos(runner.getX() + 0.25, 1, 10.5);
            game.tick(1);
        }
        Range.fire(shooter, (float) Math.toDegrees(Math.atan2(1.2, 9.6)));
        assertTrue(runner.getHealth() < 20.0F);
        runner.discard();
    }

    @Test
    void swapStartsTheEquipDelayAndOneMovementModifierStays() {
        Range.hold(shooter, 8, Weapons.ARX_16, 10);
        game.tick(1);
        Range.fire(shooter, 0f);
        assertEquals(10, Range.last(shooter, WeaponCorrectionPayload.class).ammo());
        game.tick(8);
        Range.fire(shooter, 0f);
        ItemStack gun = shooter.getInventory().getSelected();
        assertEquals(9, GunData.ammo(gun));
        var speed = shooter.getAttribute(Attributes.MOVEMENT_SPEED);
        assertEquals(1, speed.getModifiers().size());
        assertEquals(-0.05, speed.getModifier(WeaponMovement.MODIFIER_ID).amount(), 1e-6);
        shooter.getInventory().setItem(8, ItemStack.EMPTY);
        game.tick(1);
        assertTrue(speed.getModifiers().isEmpty());
    }

    private static double speed() {
        return shooter.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }
}
