package com.meltevel.remnants.ballistics.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.combat.ModDamageTypes;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loads on NeoForge through its @Mod class and @EventBusSubscriber classes. */
class NeoForgeBootTest {

    @TempDir
    Path gameDir;

    @Test
    void bootsOnNeoForge() {
        Launcher game = Launcher.start("neoforge", gameDir);
        BootChecks.verify(game, "NeoForge", gameDir);

        // ServerEvents.onIncomingDamage is subscribed: the mod's damage leaves no invulnerability window.
        Pig pig = EntityType.PIG.create(game.level());
        game.level().addFreshEntity(pig);
        var player = game.player();
        assertTrue(pig.hurt(ModDamageTypes.source(game.level(), ModDamageTypes.BULLET, player, player), 1.0F));
        assertEquals(0, pig.invulnerableTime);
    }
}
