package com.meltevel.remnants.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.init.ModItems;
import com.meltevel.remnants.stubs.mc1211.GeoFrames;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** E1-E7: the Bone Tyrant as the NeoForge entry registers it, in a level with one player at (0.5, 1, 0.5). */
class BoneTyrantTest {
    @TempDir
    static Path gameDir;
    static Launcher game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config/remnant"));
        Files.writeString(config.resolve("bosses.json"), "{\"bone_tyrant\": {\"health\": 900, \"display_name\": \"Bone King\"}}");
        game = Launcher.start("neoforge", gameDir);
        level = game.level();
        player = game.player();
        // The player outlives a few hits.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
    }

    @AfterEach
    void clear() {
        for (Entity e : level.getAllEntities()) if (e != player) e.discard();
        game.tick(1);
        player.moveTo(0.5, 1, 0.5, 0, 0);
        player.setHealth(1000);
    }

    static BoneTyrantEntity spawn(double z, float yaw) {
        BoneTyrantEntity boss = ModEntities.BONE_TYRANT.get().create(level);
        boss.moveTo(0.5, 1, z, yaw, 0);
        level.addFreshEntity(boss);
        return boss;
    }

    static List<SkeletonMinionEntity> minions() { return level.getEntitiesOfClass(SkeletonMinionEntity.class, player.getBoundingBox().inflate(40), e -> true); }

    static String animation(BoneTyrantEntity boss) {
        return GeoFrames.render(boss, 0).get("bone_tyrant_controller").getAnimationStages().getFirst().animationName();
    }

    @Test
    void e1TypesAttributesAndItemAreRegisteredWithConfigValues() {
        assertSame(ModEntities.BONE_TYRANT.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("remnants:bone_tyrant")));
        assertSame(ModEntities.SKELETON_MINION.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("remnants:skeleton_minion")));
        assertSame(ModItems.OLD_SKELETON_BONE.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("remnants:old_skeleton_bone")));
        BoneTyrantEntity boss = spawn(10.5, 0);
        // health from the file; the missing keys take the code's fallbacks.
        assertEquals(900, boss.getMaxHealth());
        assertEquals(900, boss.getHealth());
        assertEquals(48, boss.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(0.32, boss.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(80, boss.getAttributeValue(Attributes.FOLLOW_RANGE));
        assertEquals(1.0, boss.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(20, ModEntities.SKELETON_MINION.get().create(level).getMaxHealth());
    }

    @Test
    void e2APlayerInRangeIsTargetedAndHitBySwipeOrStomp() {
        BoneTyrantEntity boss = spawn(3.5, 180);
        for (int i = 0; i < 600 && player.getLastHurtByMob() != boss; i++) game.tick(1);
        assertSame(player, boss.getTarget());
        assertSame(boss, player.getLastHurtByMob());
        assertTrue(Set.of(2, 3, 5, 6).contains(boss.getCurrentAttack()), "swipe or stomp, not " + boss.getCurrentAttack());
        assertTrue(player.getHealth() < 1000);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "from the roar that opens the fight");
    }

    @Test
    void e3PhaseTwoAtTheThresholdHealsAndSummonsMinions() {
        BoneTyrantEntity boss = spawn(-6.5, 0);
        game.tick(1);
        boss.hurt(level.damageSources().mobAttack(player), 500);
        assertEquals(400, boss.getHealth());
        game.tick(1);
        assertEquals(480, boss.getHealth(), "healed by phase_two_heal_amount");
        assertTrue(boss.hasEffect(MobEffects.GLOWING));
        List<SkeletonMinionEntity> minions = minions();
        assertTrue(minions.size() >= 2 && minions.size() <= 3, minions.size() + " minions");
        for (SkeletonMinionEntity minion : minions) {
            assertTrue(minion.isSpawned());
            assertSame(player, minion.getTarget());
        }
        game.tick(1);
        assertEquals(480, boss.getHealth(), "phase two comes once");
    }

    @Test
    void e4TheScriptedDeathDropsOneBoneAndHidesTheBossBar() {
        BoneTyrantEntity boss = spawn(6.5, 0);
        game.tick(1);
        assertEquals(1, player.connection.bossBars().size());
        assertFalse(boss.hurt(level.damageSources().mobAttack(player), 5000));
        assertTrue(boss.isDeathActive());
        assertEquals(1, boss.getHealth());
        assertTrue(player.connection.bossBars().isEmpty());
        assertFalse(boss.hurt(level.damageSources().mobAttack(player), 5000), "damage is ignored while dying");
        game.tick(139);
        assertFalse(boss.isRemoved());
        game.tick(21);
        assertTrue(boss.isRemoved());
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(2), e -> true);
        assertEquals(1, drops.size());
        assertSame(ModItems.OLD_SKELETON_BONE.get(), drops.getFirst().getItem().getItem());
        assertTrue(player.connection.bossBars().isEmpty());
    }

    @Test
    void e5APlayerInRangeSeesTheBossBar() {
        BoneTyrantEntity boss = spawn(8.5, 0);
        game.tick(1);
        BossEvent bar = player.connection.bossBars().getFirst();
        assertEquals("Bone King", bar.getName().getString());
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        boss.hurt(level.damageSources().mobAttack(player), 90);
        game.tick(1);
        assertEquals(0.9F, bar.getProgress(), 1e-6);
        player.moveTo(300.5, 1, 0.5, 0, 0);
        game.tick(1);
        assertTrue(player.connection.bossBars().isEmpty(), "out of tracking range");
    }

    @Test
    void e6SavedStateLoadsBack() {
        BoneTyrantEntity boss = spawn(-8.5, 0);
        boss.hurt(level.damageSources().mobAttack(player), 5000);
        game.tick(65);
        CompoundTag tag = new CompoundTag();
        boss.save(tag);
        boss.discard();
        BoneTyrantEntity loaded = (BoneTyrantEntity) EntityType.create(tag, level).orElseThrow();
        level.addFreshEntity(loaded);
        assertTrue(loaded.isDeathActive());
        assertTrue(loaded.isNoAi());
        assertEquals(65, loaded.getDeathTick());
        assertTrue(loaded.isRightTopribHidden() && loaded.isLeftRibHidden() && !loaded.isLeftTophandHidden());
        assertEquals(1, loaded.getHealth());
        game.tick(1);
        assertTrue(player.connection.bossBars().isEmpty(), "no bar for a dying boss");
        game.tick(79);
        assertTrue(loaded.isRemoved(), "the death goes on from where it was saved");
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, loaded.getBoundingBox().inflate(2), e -> true).size());
    }

    @Test
    void e7TheControllerPicksIdleWalkAnAttackAndDeath() {
        BoneTyrantEntity boss = spawn(15.5, 180);
        assertEquals("idle", animation(boss));
        boss.setTarget(player);
        game.tick(1);
        assertEquals("skl_roar", animation(boss), "the greeting roar");
        for (int i = 0; i < 200 && (boss.isAttacking() || boss.getZ() == boss.zo); i++) game.tick(1);
        assertEquals("walk", animation(boss));
        boss.hurt(level.damageSources().mobAttack(player), 5000);
        assertEquals("death", animation(boss));
    }
}
