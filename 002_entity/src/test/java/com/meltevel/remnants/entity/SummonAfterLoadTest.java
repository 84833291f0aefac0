package com.meltevel.remnants.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A boss that had lived long before it was saved summons again once its cooldown has run after the load. */
class SummonAfterLoadTest {
    @TempDir
    Path gameDir;

    @Test
    void aLongLivedBossSummonsAgainAfterALoad() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config/remnant"));
        Files.writeString(config.resolve("bosses.json"), "{\"bone_tyrant\": {\"summon_minions_chance\": 100}}");
        Launcher game = Launcher.start("neoforge", gameDir);
        ServerLevel level = game.level();
        game.player().getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        game.player().setHealth(1000);
        BoneTyrantEntity boss = ModEntities.BONE_TYRANT.get().create(level);
        boss.moveTo(0.5, 1, 6.5, 180, 0);
        boss.tickCount = 100_000;
        level.addFreshEntity(boss);
        game.tick(100);
        assertFalse(level.getEntitiesOfClass(SkeletonMinionEntity.class, boss.getBoundingBox().inflate(30), e -> true).isEmpty(), "summoned before the save");

        // Unloaded (its minions go with it) and loaded back, as a chunk does: the loaded boss counts its ticks from 0 again.
        CompoundTag saved = new CompoundTag();
        boss.save(saved);
        boss.discard();
        BoneTyrantEntity loaded = (BoneTyrantEntity) EntityType.create(saved, level).orElseThrow();
        level.addFreshEntity(loaded);
        game.tick(300);
        assertFalse(level.getEntitiesOfClass(SkeletonMinionEntity.class, loaded.getBoundingBox().inflate(30), e -> true).isEmpty(),
                "summons again once the cooldown left at the save has run");
    }
}
