/*
 * Fights a boss into its scripted death, stops the game with the console, then starts a new server
 * on the same folder. The test checks that the boss comes back with its death progress, hidden
 * parts, health, effects, facing and position. It compares against values captured from the first
 * boss just before the stop. The loaded boss then finishes dying on schedule in the new server.
 */
package com.meltevel.remnants.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console's stop saves a boss left mid-fight in the world folder, and the next start loads it back in its state. */
class WorldSaveTest {
    @TempDir
    Path gameDir;

    @Test
    void aDyingBossComesBackWithItsStateEffectsAndFacing() {
        Launcher game = Launcher.start("neoforge", gameDir);
        // Glowing must be known to a fresh start, or the saved effect could not load.
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.withDefaultNamespace("glowing")), "a start knows the effects a save names");
        ServerLevel level = game.level();
        BoneTyrantEntity boss = ModEntities.BONE_TYRANT.get().create(level);
        boss.moveTo(0.5, 1, 6.5, 135, 0);
        level.addFreshEntity(boss);
        game.tick(1);
        // 700 damage out of the 1300 fallback health leaves 600. The boss glows a tick later,
        // which marks phase two.
        assertEquals("Applied 700.0 damage to remnants:bone_tyrant", game.run("damage @e[type=remnants:bone_tyrant] 700"));
        game.tick(1);
        assertTrue(boss.hasEffect(MobEffects.GLOWING), "phase two");
        // 5000 damage exceeds the remaining health and starts the death, which then runs for 65
        // ticks.
        boss.hurt(level.damageSources().mobAttack(game.player()), 5000);
        game.tick(65);
        int glowLeft = boss.getEffect(MobEffects.GLOWING).getDuration();
        float facing = boss.getYRot();
        Vec3 at = boss.position();
        assertEquals("Stopping the server", game.run("stop"));

        // A second server reads the saved world from the same folder with the same loader.
        ServerLevel next = new MinecraftServer(gameDir, game.loader()).overworld();
        BoneTyrantEntity loaded = (BoneTyrantEntity) next.getEntity(boss.getUUID());
        assertTrue(loaded.isDeathActive() && loaded.isNoAi());
        // The death resumes at tick 65, not 0.
        assertEquals(65, loaded.getDeathTick());
        assertTrue(loaded.isRightTopribHidden() && loaded.isLeftRibHidden() && !loaded.isLeftTophandHidden());
        assertEquals(1, loaded.getHealth());
        assertEquals(glowLeft, loaded.getEffect(MobEffects.GLOWING).getDuration());
        assertTrue(loaded.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(facing, loaded.getYRot());
        assertEquals(at, loaded.position());
        // The boss was saved at death tick 65. Another 74 server ticks leave it in place, and the
        // 75th, death tick 140, removes it.
        for (int i = 0; i < 74; i++) next.getServer().tickServer();
        assertFalse(loaded.isRemoved());
        next.getServer().tickServer();
        assertTrue(loaded.isRemoved(), "the death goes on from where it was saved");
        assertEquals(1, next.getEntitiesOfClass(ItemEntity.class, loaded.getBoundingBox().inflate(2), e -> true).size());
    }
}
