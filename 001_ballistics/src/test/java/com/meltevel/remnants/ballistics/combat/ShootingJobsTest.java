/*
 * Drives the shooting jobs end to end in one shared Fabric game with a client, opened once for the
 * class with a shooter and a distant rival. Each test presses keys through console commands,
 * advances the game by ticks, then checks the server's stack returned by Range.equip, the client's
 * held stack and the client's ClientWeaponState. Fields of the game, the players and the client
 * state carry over between tests. The aim-and-spread test moves the rival close and sends its
 * payloads to the server directly, then moves it back out.
 */
package com.meltevel.remnants.ballistics.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.ammo.AmmoInventory;
import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;
import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModParticles;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.FireMode;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;
import com.meltevel.remnants.stubs.mc1211.Payloads;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Shooting jobs on Fabric, each started from the console's keys as a player starts it. */
class ShootingJobsTest {

    /**
     * Static so that the one game opened in open() lives in the same directory for every test.
     */
    @TempDir
    static Path gameDir;
    static Launcher game;
    static ServerPlayer shooter;
    /**
     * Joined at x 300.5, too far to be tracked by the shooter until a test moves it; the remote
     * state checks depend on this.
     */
    static ServerPlayer rival;
    /**
     * The client-side singleton the assertions read; it is not reset between tests, so fields such
     * as the hit marker keep earlier values.
     */
    static final ClientWeaponState client = ClientWeaponState.INSTANCE;

    @BeforeAll
    static void open() {
        game = Range.open("fabric", gameDir, true);
        shooter = game.player();
        rival = Range.join(game, "Rival", 300.5, 0.5);
    }

    @Test
    void attackKeyFiresPredictedShotsThatHurtLessFarMoreInTheHeadAndKickTheView() throws InterruptedException {
        // Range.equip returns the server's stack, while held() reads the client's copy; checking
        // both shows the client predicted the shot and the server agreed.
        ItemStack gun = Range.equip(game, 1, Weapons.R9_SIDEARM, 5);
        // The pig stands at z 8.5 behind the glass placed at z 5, so the first shot must pass
        // through the glass to reach it.
        Pig near = Range.pig(game.level(), 0.5, 8.5);
        BlockPos glass = new BlockPos(0, 1, 5);
        game.level().setBlockAndUpdate(glass, Blocks.GLASS.defaultBlockState());
        // The last argument picks how high on the pig to aim; 1.3 lands on the body and 1.765
        // further down lands on the head.
        float pitch = Range.look(game, near, 1.3);
        game.run("key attack");
        game.tick(1);
        assertEquals(4, GunData.ammo(held()));
        assertEquals(4, GunData.ammo(gun));
        assertTrue(game.level().isEmptyBlock(glass));
        // A pig starts at 10 health, so 5.5 left means 4.5 damage: a 5-point shot less its tenth
        // for the glass.
        assertEquals(5.5F, near.getHealth(), 1e-4); // glass costs a tenth
        // The client drew a hit marker for a body hit, not a headshot.
        assertTrue(client.hitMarkerNanos > 0 && !client.hitMarkerHeadshot);
        Thread.sleep(100); // frames apply the kick over real time
        game.tick(1);
        assertTrue(game.client().player.getXRot() < pitch - 0.5F, "recoil"); // the kick turned the view up

        Pig far = Range.pig(game.level(), 0.5, 40.5);
        near.discard();
        game.tick(10);
        Range.look(game, far, 1.3);
        game.run("key attack");
        game.tick(1);
        float farDamage = 10.0F - far.getHealth();
        // With no glass in the way, the damage at 40 blocks is below the full 5 yet above 2.75,
        // 55% of it.
        assertTrue(farDamage < 5.0F && farDamage > 5.0F * 0.55F, "falloff " + farDamage);

        Pig head = Range.pig(game.level(), 0.5, 8.5);
        far.discard();
        game.tick(10);
        Range.look(game, head, 1.765);
        game.run("key attack");
        game.tick(1);
        // A 5-point shot can only kill a fresh 10-health pig if the head zone at least doubles it,
        // so the kill proves the head multiplier as well as the marker flags.
        assertTrue(head.isDeadOrDying() && client.hitMarkerHeadshot && client.hitMarkerKill);

        // The client believes in rounds the server no longer counts: the refused shot's correction resets it.
        GunData.setAmmo(gun, 0);
        game.tick(10);
        GunData.setAmmo(held(), 3);
        game.run("key attack");
        game.tick(1);
        // After one tick the client's stack is back to the server's 0, so the refused shot did not
        // leave the client's 3 or a predicted 2.
        assertEquals(0, GunData.ammo(held()));
    }

    @Test
    void voidcasterOrbFliesAndBurstsWithEnergyDamageDrawnOnTheClient() {
        Range.equip(game, 2, Weapons.VOIDCASTER, 5);
        Pig pig = Range.pig(game.level(), 0.5, 12.5);
        Range.look(game, pig, 1.4);
        // The voidcaster's shot is an entity, not an instant trace, so the orb can be found in
        // flight two ticks later.
        game.run("key attack");
        game.tick(2);
        // Takes the first orb in the level; this relies on no other VoidOrbEntity being present.
        VoidOrbEntity orb = (VoidOrbEntity) game.level().getAllEntities().stream().filter(VoidOrbEntity.class::isInstance).findFirst().orElseThrow();
        // Two ticks after firing the orb sits between z 1.5 and z 4, short of the pig at z 12.5.
        assertTrue(orb.getZ() > 1.5 && orb.getZ() < 4);
        assertTrue(heard(ModSounds.VOID_ORB_HUM.get(), orb.getX()), "the orb hums to the client");
        game.tick(10);
        assertTrue(orb.isRemoved());
        // The burst took the pig from 10 to 2, 8 points of energy damage.
        assertEquals(2.0F, pig.getHealth(), 1e-4);
        assertTrue(drawn(ModParticles.VOID_SPARK.get()));
        // Removed so later tests that aim along the same line do not hit it.
        pig.discard();
    }

    @Test
    void reloadKeyFillsFromTheInventoryAndASlotChangeCancels() {
        // Emptied first so the ammo counts below include only the rounds given here.
        shooter.getInventory().clearContent();
        ItemStack pistol = Range.equip(game, 7, Weapons.R9_SIDEARM, 3);
        game.run("give remnants_ballistics:ammo_9mm 20");
        game.run("key reload");
        game.tick(1);
        assertEquals(ReloadPhase.MAGAZINE, client.reloadPhase);
        assertEquals("reload", client.action.clip());
        // Together with the first tick the magazine reload takes 30 ticks.
        game.tick(29);
        assertNull(client.reloadPhase);
        assertEquals(16, GunData.ammo(held())); // 15 and one in the chamber
        assertEquals(16, GunData.ammo(pistol));
        // The pistol held 3 and took 13 more to reach 16, so 20 given rounds leave 7.
        assertEquals(7, AmmoInventory.count(shooter, AmmoType.PISTOL_9MM));

        ItemStack revolver = Range.equip(game, 8, Weapons.WARDEN_357, 4);
        game.run("give remnants_ballistics:ammo_magnum 10");
        game.run("key reload");
        // A LinkedHashSet keeps each phase once in first-seen order, so the repeated INSERT ticks
        // of a round-by-round reload collapse into one entry.
        Set<ReloadPhase> phases = new LinkedHashSet<>();
        for (int i = 0; i < 60; i++) {
            game.tick(1);
            if (client.reloadPhase != null) phases.add(client.reloadPhase);
        }
        assertEquals(List.of(ReloadPhase.START, ReloadPhase.INSERT, ReloadPhase.END), List.copyOf(phases));
        // The revolver went from 4 to 6, taking 2 of the 10 magnum rounds and leaving 8.
        assertEquals(6, GunData.ammo(revolver));
        assertEquals(8, AmmoInventory.count(shooter, AmmoType.MAGNUM));

        ItemStack caster = Range.equip(game, 9, Weapons.VOIDCASTER, 2);
        game.run("give remnants_ballistics:energy_cell 3");
        game.run("key reload");
        game.tick(41);
        // One of the 3 energy cells was spent, raising the caster from 2 rounds to 24.
        assertEquals(24, GunData.ammo(caster));
        assertEquals(2, AmmoInventory.count(shooter, AmmoType.ENERGY_CELL));

        GunData.setAmmo(caster, 0);
        game.tick(1);
        game.run("key reload");
        game.tick(1);
        // Switching to the hotbar slot that holds the pistol, one tick into the reload, cancels
        // it.
        game.run("slot 7");
        game.tick(41);
        assertNull(client.reloadPhase);
        // A cancelled reload neither loads rounds nor spends a cell: the caster stays at 0 and 2
        // cells remain.
        assertEquals(0, GunData.ammo(caster));
        assertEquals(2, AmmoInventory.count(shooter, AmmoType.ENERGY_CELL));
    }

    @Test
    void fireModeKeyCyclesOnTheItemABurstFiresItsCountAndInspectPlays() throws InterruptedException {
        ItemStack pdw = Range.equip(game, 5, Weapons.SPECTRE_PDW, 30);
        // A pitch of -60 looks up, so the shots of this test hit nothing.
        game.run("look 0 -60");
        game.run("key fire_mode");
        game.tick(1);
        // The mode is stored on the item: the server's stack and the client's both read BURST
        // after one press.
        assertEquals(FireMode.BURST, GunData.fireMode(pdw, Weapons.SPECTRE_PDW));
        assertEquals(FireMode.BURST, GunData.fireMode(held(), Weapons.SPECTRE_PDW));
        game.run("key attack");
        game.tick(10);
        // One press of attack in burst fired 3 rounds, from 30 to 27.
        assertEquals(27, GunData.ammo(pdw));
        game.run("key fire_mode");
        game.tick(1);
        game.run("key fire_mode");
        game.tick(1);
        // Two more presses cycle the mode on to AUTO.
        assertEquals(FireMode.AUTO, GunData.fireMode(pdw, Weapons.SPECTRE_PDW));
        game.run("key attack 10");
        game.tick(10);
        // Holding attack for 10 ticks in auto fires more than 5 rounds.
        assertTrue(GunData.ammo(pdw) < 27 - 5, "auto fires while held");
        Thread.sleep(500); // clips play in real time: the equip clip must end before an inspect
        game.run("key inspect");
        game.tick(1);

        assertEquals("inspect", client.action.clip());
    }

    @Test
    void useKeyAimsZoomsSlowsAndNarrowsTheRailgunWaitsForItsChargeAndTrackersAreTold() {
        Range.equip(game, 6, Weapons.ARX_16, 30);
        double hipFov = Range.camera(game, "fov");
        double hipSpeed = shooter.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The number after the key holds it for that many ticks; use held 20 ticks means aiming at
        // tick 10 and released by tick 25.
        game.run("key use 20");
        game.tick(10);
        assertTrue(client.aiming);
        assertTrue(Range.camera(game, "fov") < hipFov, "zoom");
        assertEquals(hipSpeed * 0.8, shooter.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6); // ADS move speed of the arx_16
        game.tick(15);
        assertFalse(client.aiming);

        // A rival out of range aims; coming close, it is tracked and the client is told.
        Payloads.sendToServer(rival, new WeaponActionPayload(WeaponActionPayload.Action.AIM, 0, true));
        game.tick(1);
        assertNull(RemoteWeaponStates.peek(rival.getId()));
        rival.moveTo(3.5, 1, 0.5, 0, 0);
        game.tick(1);
        // Moving within range makes the rival tracked, and the client learns it is aiming from
        // that alone, with no new aim action.
        assertTrue(RemoteWeaponStates.peek(rival.getId()).aiming);
        // Its shot reaches the client as effects: a hit on the floor raises dust.
        Range.hold(rival, 0, Weapons.R9_SIDEARM, 5);
        game.tick(10);
        // A pitch of 60 looks down, so the rival's shot strikes the floor near it.
        rival.setXRot(60f);
        Payloads.sendToServer(rival, new FireWeaponPayload(0, 1, 0f, 60f, 0f));
        assertTrue(drawn(ModParticles.IMPACT_DUST.get()));
        // The fire sound is matched at the rival's x, so it plays at the shooter's position rather
        // than at the listener.
        assertTrue(heard(ModSounds.fire(Weapons.R9_SIDEARM.sound()), rival.getX()), "and its sound from where it stands");
        // Its reload plays on its gun as the client shows it.
        rival.getInventory().setItem(9, new ItemStack(ModItems.ammo(AmmoType.PISTOL_9MM), 10));
        Payloads.sendToServer(rival, new WeaponActionPayload(WeaponActionPayload.Action.RELOAD, 0, true));
        assertTrue(RemoteWeaponStates.peek(rival.getId()).action.isPlaying("reload"));

        // With the spread on, aimed shots keep to the arx_16's narrow cone (0.25 degrees), shots from the hip do not.
        ServerConfig.SPREAD_MULTIPLIER.set(1.0);
        // Use is held for 50 ticks: the aimed shots run from tick 10 to 22 (four shots of 3
        // ticks), and the later 50-tick wait lets the hold end, so the second set fires from the
        // hip.
        game.run("key use 50");
        game.tick(10);
        double aimed = widestOfFourShots();
        game.tick(50);
        double hip = widestOfFourShots();
        ServerConfig.SPREAD_MULTIPLIER.set(0.0);
        // 0.3 degrees leaves a margin above the 0.25-degree aimed cone.
        assertTrue(aimed < 0.3 && hip > 0.3, aimed + " aimed, " + hip + " from the hip");
        rival.moveTo(300.5, 1, 0.5, 0, 0);
        // Moves the rival out of range and drops its remote state, so later peeks start with
        // nothing.
        RemoteWeaponStates.forget(rival.getId());

        Range.equip(game, 4, Weapons.ECLIPSE_RAILGUN, 6);
        Pig pig = Range.pig(game.level(), 0.5, 10.5);
        Range.look(game, pig, 1.3);
        // Attack is held for 25 ticks to charge the railgun.
        game.run("key attack 25");
        game.tick(15);
        // Fifteen ticks into the charge the pig is still at full health: nothing has fired yet.
        assertEquals(10.0F, pig.getHealth());
        for (int i = 0; i < 10 && !pig.isDeadOrDying(); i++) game.tick(1); // the shake fades from the shot's frame on
        assertTrue(pig.isDeadOrDying());
        assertTrue(Range.shake(game) >= 0.1, "camera shake");
    }

    @Test
    void clientAnswersThePingAndGetsTheSeedAndASwapStartsTheEquipDelay() {
        ShooterState st = ServerWeaponHandler.state(shooter);
        // The smoothed round trip before the wait, used below to recover the newest sample.
        float smoothed = st.rttMs;
        long start = System.nanoTime();
        game.tick(40);
        // One ping in 40 ticks, answered: its round trip, 30% of the new smoothed value, lies within those ticks' time.
        float roundTrip = (st.rttMs - smoothed * 0.7F) / 0.3F;
        // A zero send time shows the ping was answered, and its round trip must fit in the real
        // time of the 40 ticks.
        assertTrue(st.pingSentNanos == 0L && roundTrip > 0F && roundTrip < (System.nanoTime() - start) / 1e6F, "round trip " + roundTrip);
        assertTrue(client.hasSeed);
        // The client spreads its shots with the server's seed.
        assertEquals(ServerWeaponHandler.state(shooter).spreadSeed, client.seed);

        ItemStack rifle = Range.equip(game, 3, Weapons.ARX_16, 10);
        game.run("look 0 -60");
        // Selecting another slot and back restarts the equip delay, so the attack right after is
        // refused and the rifle keeps 10.
        game.run("slot 2");
        game.tick(1);
        game.run("slot 3");
        game.run("key attack");
        game.tick(1);
        assertEquals(10, GunData.ammo(rifle));
        game.tick(8);
        game.run("key attack");
        game.tick(1);
        // Nine ticks after the swap the delay has passed and the shot spends one round.
        assertEquals(9, GunData.ammo(rifle));
        var speed = shooter.getAttribute(Attributes.MOVEMENT_SPEED);
        // Holding the rifle adds exactly one movement speed modifier, -0.05 under
        // WeaponMovement.MODIFIER_ID.
        assertEquals(1, speed.getModifiers().size());
        assertEquals(-0.05, speed.getModifier(WeaponMovement.MODIFIER_ID).amount(), 1e-6);
        // Emptying inventory index 2, where the selected rifle sits, removes the modifier within a
        // tick.
        shooter.getInventory().setItem(2, ItemStack.EMPTY);
        game.tick(1);
        assertTrue(speed.getModifiers().isEmpty());
    }

    /** The widest angle from the view of four shots, as the rival saw their tracers. */
    private static double widestOfFourShots() {
        double widest = 0;
        for (int i = 0; i < 4; i++) {
            // The count of shot effects the rival already received, so only this shot's payloads
            // are measured.
            int seen = Range.sent(rival, ShotEffectsPayload.class).size();
            // Resetting the view before each shot removes any recoil kick, so each angle is
            // measured from the same pitch of -10.
            game.run("look 0 -10");
            game.run("key attack");
            game.tick(3);
            for (ShotEffectsPayload shot : Range.sent(rival, ShotEffectsPayload.class).subList(seen, Range.sent(rival, ShotEffectsPayload.class).size())) {
                // The first two points of the first trace give the tracer's direction.
                List<Vec3> points = shot.traces().getFirst().points();
                Vec3 dir = points.get(1).subtract(points.get(0)).normalize();
                // The dot product is clamped to 1 because rounding above 1 would make acos return
                // NaN.
                widest = Math.max(widest, Math.toDegrees(Math.acos(Math.min(1, dir.dot(Vec3.directionFromRotation(-10, 0))))));
            }
        }
        return widest;
    }

    private static ItemStack held() {
        // The client player's main-hand stack, distinct from the server stack Range.equip returns.
        return game.client().player.getMainHandItem();
    }

    /** Whether the client played the sound at that x. */
    private static boolean heard(SoundEvent sound, double x) {
        // The x must match exactly, so a sound played at the listener rather than at the source
        // would not count.
        return game.client().level.localSounds().stream().anyMatch(s -> s.sound() == sound && s.x() == x);
    }

    private static boolean drawn(ParticleOptions particle) {
        // True if any particle of that kind is in the client's list.
        return game.client().level.particles().stream().anyMatch(p -> p.options() == particle);
    }
}
