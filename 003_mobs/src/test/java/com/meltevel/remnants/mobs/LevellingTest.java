package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Stats;
import com.meltevel.remnants.mobs.mob.Threat;

import java.nio.file.Files;
import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A hostile mob added to the level is leveled on its first tick through LivingEntityMixin. */
class LevellingTest {
    @Test
    void zombieGetsItsThreatLevelAndHealth(@TempDir Path dir) throws Exception {
        // No spread and no ranks, so the level and the health follow from the threat alone.
        Path config = Files.createDirectories(dir.resolve("config/remnant_mobs"));
        Files.writeString(config.resolve("levels.json"), "{\"spread\": 0}");
        Files.writeString(config.resolve("ranks.json"), "{\"enabled\": false}");
        Game game = Game.start("fabric", dir);
        ServerLevel level = game.server().overworld();
        Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.NATURAL);
        zombie.snapTo(1280.5, ServerLevel.GROUND_Y, 0.5, 0, 0);
        level.addFreshEntity(zombie);
        int threat = Threat.at(level, zombie.blockPosition(), true).level();

        game.tick();

        MobData data = RemnantMob.data(zombie);
        // 1280 blocks from spawn at 128 blocks a level, over the overworld's floor of 1.
        assertEquals(11, threat);
        assertEquals(threat, data.level());
        assertEquals(Rank.COMMON, data.rank());
        // max_health: +6 % of the base per level.
        assertEquals(threat * 0.06, zombie.getAttribute(Attributes.MAX_HEALTH).getModifier(Stats.LEVEL).amount(), 1e-9);
        assertEquals(20 * (1 + threat * 0.06), zombie.getMaxHealth(), 1e-4);

        // Two rules for one attribute both apply: +1 health a level beside the 6 %.
        Files.writeString(config.resolve("levels.json"), "{\"spread\": 0, \"attributes\": [{\"attribute\": \"max_health\", \"mode\": \"percent\", "
                + "\"per_level\": 6}, {\"attribute\": \"max_health\", \"mode\": \"additive\", \"per_level\": 1}]}");
        game.command("remnants reload");
        Zombie second = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.NATURAL);
        second.snapTo(1280.5, ServerLevel.GROUND_Y, 0.5, 0, 0);
        level.addFreshEntity(second);
        game.tick();
        assertEquals((20 + threat) * (1 + threat * 0.06), second.getMaxHealth(), 1e-4);
        game.stop();
    }
}
