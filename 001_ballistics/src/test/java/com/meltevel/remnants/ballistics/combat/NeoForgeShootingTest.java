/*
 * Drives one NeoForge client game, key by key, through a shot, aiming and a reload, checking both
 * the server's and the client's copies of the held gun. The steps build on one another: the
 * pistol's recoil is judged against the pitch aimed at the pig, and the rifle's zoom and turn
 * speed against values read just before aiming. A second player joins far away and is moved close
 * only while the shooter aims, so the aim payload it gets can be counted. The turn helper turns
 * the mouse and measures how far the view moves.
 */
package com.meltevel.remnants.ballistics.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shooting on NeoForge, whose payload registrar, client tick, frame, FOV and turn events, player tick
 * and tracking events stand where Fabric has its callbacks and mixins.
 */
class NeoForgeShootingTest {

    @TempDir
    Path gameDir;

    @Test
    void keysFireAimAndReloadThroughNeoForgesEvents() throws InterruptedException {
        // true starts the player's client beside the server, under Range's no-spread config.
        Launcher game = Range.open("neoforge", gameDir, true);
        // Starts 300 blocks east and is moved within 6 blocks at the aiming step.
        ServerPlayer late = Range.join(game, "Late", 300.5, 0.5);
        // One round, so a single shot must leave the gun at 0.
        ItemStack pistol = Range.equip(game, 1, Weapons.IRONFANG_50, 1);
        Pig pig = Range.pig(game.level(), 0.5, 8.5);
        // The aimed pitch is kept as the baseline for the recoil check.
        float pitch = Range.look(game, pig, 1.3);
        game.run("key attack");
        game.tick(1);
        // A pig starts with 10 health. The hit marker is a client-side timestamp, so it shows that
        // the hit reached the client.
        assertTrue(pig.getHealth() < 10.0F && ClientWeaponState.INSTANCE.hitMarkerNanos > 0);
        assertEquals(0, GunData.ammo(pistol));
        // The client's stack must match the server's after one tick.
        assertEquals(0, GunData.ammo(game.client().player.getMainHandItem()));
        assertTrue(Range.shake(game) >= 0.1, "camera shake");
        Thread.sleep(100); // frames apply the kick over real time
        game.tick(1);
        // Negative pitch looks up, so a kick upward leaves the pitch more than half a degree below
        // the aim.
        assertTrue(game.client().player.getXRot() < pitch - 0.5F, "recoil");

        // It starts empty, so the reload at the end is expected to give exactly one magazine of
        // 30.
        ItemStack gun = Range.equip(game, 2, Weapons.ARX_16, 0);
        double hipFov = Range.camera(game, "fov");
        double hipTurn = turn(game);
        game.run("key use 30");
        game.tick(10);
        assertTrue(Range.camera(game, "fov") < hipFov, "zoom");
        // Aiming must cut the turn for the same mouse movement by more than 20%.
        assertTrue(turn(game) < hipTurn * 0.8, "aim sensitivity");
        late.moveTo(6.5, 1, 0.5, 0, 0);
        game.tick(1);
        assertEquals(1, Range.sent(late, RemoteAimPayload.class).size()); // one start-tracking event, one aim

        // 40 rounds, more than one magazine takes.
        game.run("give remnants_ballistics:ammo_556 40");
        game.run("key reload");
        // 60 ticks for the reload to finish before both copies are checked.
        game.tick(60);
        assertEquals(30, GunData.ammo(gun));
        assertEquals(30, GunData.ammo(game.client().player.getMainHandItem()));
    }

    /** How far the view turns for a mouse movement of 100 pixels. */
    private static double turn(Launcher game) {
        float yaw = game.client().player.getYRot();
        game.run("turn 100 0");
        // The result is in degrees of yaw.
        return game.client().player.getYRot() - yaw;
    }
}
