package com.meltevel.remnants.ballistics.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.network.HitConfirmPayload;
import com.meltevel.remnants.ballistics.network.ReloadEventPayload;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload.Action;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B3, B5 and B7 on NeoForge, whose payload registrar, player tick and tracking events differ from Fabric's. */
class NeoForgeShootingTest {

    @TempDir
    Path gameDir;

    @Test
    void shotsReloadsAndAimGoThroughNeoForgesHooks() {
        Launcher game = Range.open("neoforge", gameDir);
        ServerPlayer shooter = game.player();
        shooter.setGameMode(GameType.CREATIVE);
        ServerPlayer late = Range.join(game, "Late", 300.5, 0.5);
        ItemStack gun = Range.hold(shooter, 0, Weapons.ARX_16, 1);
        game.tick(10);
        Pig pig = Range.pig(game.level(), 0.5, 8.5);
        Range.fire(shooter, Range.pitchAt(shooter, pig, 1.3));
        assertEquals(10.0F - Range.last(shooter, HitConfirmPayload.class).damage(), pig.getHealth(), 1e-4);
        assertEquals(0, GunData.ammo(gun));

        Range.act(shooter, Action.AIM, true);
        late.moveTo(6.5, 1, 0.5, 0, 0);
        game.tick(1);
        assertEquals(1, Range.sent(late, RemoteAimPayload.class).size()); // one start-tracking event, one aim
        Range.act(shooter, Action.RELOAD, true); // creative: no ammo needed
        game.tick(60);
        assertEquals(30, GunData.ammo(gun));
        assertTrue(Range.sent(late, ReloadEventPayload.class).stream().anyMatch(p -> p.phase() == ReloadPhase.DONE));
    }
}
