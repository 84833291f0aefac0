/*
 * Drives the Bone Tyrant through one running game that is started once for the whole class. The
 * tests check its registration, the attributes read from a bosses.json written before the start,
 * its roar, hits and breath on the player, the phase-two heal and summon, the scripted death and
 * its drop, the boss bar, the animation the client draws, and the console's error replies. All
 * tests share one level and one player. clear() runs after each test, discards every other entity
 * and puts the player back at (0.5, 1, 0.5), still and at 40 health, so each test starts from the
 * same state. Results are read from server objects and from the text that the frame and hud
 * commands return.
 */
package com.meltevel.remnants.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.init.ModItems;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Bone Tyrant as the NeoForge entry registers it, in a level with one player at (0.5, 1, 0.5) whose client runs beside it. */
class BoneTyrantTest {
    /**
     * The field is static, so JUnit makes one temporary folder for the class, and it serves as the
     * game folder for every test.
     */
    @TempDir
    static Path gameDir;
    static Launcher game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        // The config is written before the game starts, so the first read already sees these
        // values.
        Path config = Files.createDirectories(gameDir.resolve("config/remnant"));
        // The summon chance is set to 0 here, yet the phase-two test still expects 2 or 3 minions,
        // so that summon does not rest on this chance.
        Files.writeString(config.resolve("bosses.json"), "{\"bone_tyrant\": {\"health\": 900, \"display_name\": \"Bone King\", \"summon_minions_chance\": 0}}");
        // The level and player are taken once from this game and reused by all tests.
        game = Launcher.start("neoforge", gameDir);
        level = game.level();
        player = game.player();
        // The player outlives a few hits.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
    }

    @AfterEach
    void clear() {
        // The shared player is skipped. One tick then lets the removals go through before the
        // player is reset.
        for (Entity e : level.getAllEntities()) if (e != player) e.discard();
        game.tick(1);
        // The player goes back to the start point with no motion and full health.
        player.moveTo(0.5, 1, 0.5, 0, 0);
        player.setDeltaMovement(Vec3.ZERO);
        player.setHealth(40);
    }

    /**
     * Places a new boss at x 0.5, y 1 on the player's line, at the given z and facing yaw. For
     * example, spawn(3.5, 180) faces -z, toward the player at z 0.5.
     */
    static BoneTyrantEntity spawn(double z, float yaw) {
        BoneTyrantEntity boss = ModEntities.BONE_TYRANT.get().create(level);
        boss.moveTo(0.5, 1, z, yaw, 0);
        level.addFreshEntity(boss);
        return boss;
    }

    /**
     * Returns every minion within 40 blocks of the player's box; the predicate accepts all.
     */
    static List<SkeletonMinionEntity> minions() { return level.getEntitiesOfClass(SkeletonMinionEntity.class, player.getBoundingBox().inflate(40), e -> true); }

    /** What the last frame's Bone Tyrant renderer drew its controller playing. */
    static String animation() {
        // Renders a frame and searches its text for the name of the controller's current
        // animation.
        String frame = game.run("frame");
        Matcher playing = Pattern.compile("bone_tyrant_controller plays (\\w+)").matcher(frame);
        // With no match, the whole frame text is returned, so a failing assertEquals shows what
        // was drawn.
        return playing.find() ? playing.group(1) : frame;
    }

    @Test
    void typesAttributesAndItemAreRegisteredWithConfigValues() {
        // Each holder must be the very instance the global registry holds under its remnants: id.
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
        // A minion that was created but never added to the level still reports its max health of
        // 20.
        assertEquals(20, ModEntities.SKELETON_MINION.get().create(level).getMaxHealth());
    }

    @Test
    void theRoarSlowsAndPushesHitsKnockAwayAndTheBreathPoisons() {
        // The boss stands three blocks from the player and faces it, so the roar and the melee
        // hits can reach.
        BoneTyrantEntity boss = spawn(3.5, 180);
        // Ticks until the roar's slowness lands, for at most 100 ticks.
        for (int i = 0; i < 100 && !player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN); i++) game.tick(1);
        assertEquals(0.085, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9, "slowness I");
        assertTrue(player.hasEffect(MobEffects.WEAKNESS));
        // A positive dot product of velocity and the boss-to-player direction means the player is
        // moving away from the boss.
        assertTrue(awayFrom(boss) > 0, "the roar pushes the player away");
        String roar = game.run("frame");
        assertTrue(roar.contains("sound minecraft:entity.wither.spawn at") && roar.contains("particle minecraft:soul at"), "the client hears and sees the roar");

        // Held where it stands until the boss hits it.
        for (int i = 0; i < 600 && player.getLastHurtByMob() != boss; i++) {
            // The player is pinned each tick, for up to 600 ticks, so the roar's push cannot carry
            // it out of reach.
            player.moveTo(0.5, 1, 0.5, 0, 0);
            player.setDeltaMovement(Vec3.ZERO);
            game.tick(1);
        }
        assertSame(boss, player.getLastHurtByMob());
        assertSame(player, boss.getTarget());
        // Any of the attack ids 2, 3, 5 or 6 passes.
        assertTrue(Set.of(2, 3, 5, 6).contains(boss.getCurrentAttack()), "swipe or stomp, not " + boss.getCurrentAttack());
        assertTrue(player.getHealth() < 40);
        // Checks the lost health as the client draws it, not only as the server holds it.
        assertFalse(game.run("hud").contains("heart/full at 273,"), "the client shows fewer than 20 hearts");
        assertTrue(awayFrom(boss) > 0, "knocked away");
        // The distance must grow by more than 0.3 blocks within three ticks, so the knockback
        // shows as real motion and not only as velocity.
        double distance = player.distanceTo(boss);
        game.tick(3);
        assertTrue(player.distanceTo(boss) > distance + 0.3, "flies away from the boss");
        boss.discard();

        // Held 6 blocks in front of a boss, out of its stomp's reach, the player is sooner or later breathed on.
        for (int i = 0; i < 100 && player.hasEffect(MobEffects.POISON); i++) game.tick(1);
        // At z -2.5 and facing +z, the boss is 6 blocks from a player held at z 3.5.
        BoneTyrantEntity breather = spawn(-2.5, 0);
        // The loop allows up to 40000 ticks. Boss and player are pinned and the player's health is
        // refilled each tick, so neither drifts and the player cannot die.
        for (int i = 0; i < 40000 && !player.hasEffect(MobEffects.POISON); i++) {
            breather.moveTo(0.5, 1, -2.5, breather.getYRot(), 0);
            player.moveTo(0.5, 1, 3.5, 0, 0);
            player.setHealth(40);
            game.tick(1);
        }
        assertTrue(game.run("frame").contains("particle minecraft:dragon_breath at"), "the client sees the breath");
        breather.discard();
        // The first 20 ticks pass before the health is sampled, so the 25-tick window that is
        // measured comes after the boss is gone.
        game.tick(20);
        float health = player.getHealth();
        game.tick(25);
        assertEquals(health - 1, player.getHealth(), "a point every 25 ticks, with the boss and its minions gone");
        assertTrue(game.run("hud").contains("sprite minecraft:hud/heart/poisoned_full"), game.run("hud"));
        game.tick(80);
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9, "slowness ran out");
    }

    /** The player's motion along the way from the boss to the player. */
    static double awayFrom(BoneTyrantEntity boss) {
        // The away vector points from the boss to the player. Only x and z count, so vertical
        // motion such as a knockback hop is left out.
        Vec3 away = player.position().subtract(boss.position());
        return player.getDeltaMovement().x * away.x + player.getDeltaMovement().z * away.z;
    }

    @Test
    void phaseTwoAtTheThresholdHealsAndSummonsMinions() {
        // The boss is 7 blocks from the player and faces +z toward it.
        BoneTyrantEntity boss = spawn(-6.5, 0);
        game.tick(1);
        // 500 damage out of 900 leaves 400, and the test takes that as crossing the phase-two
        // threshold.
        boss.hurt(level.damageSources().mobAttack(player), 500);
        assertEquals(400, boss.getHealth());
        // One tick later the heal has applied: 400 + 80 = 480. The file has no
        // phase_two_heal_amount, so 80 is the code's fallback.
        game.tick(1);
        assertEquals(480, boss.getHealth(), "healed by phase_two_heal_amount");
        assertTrue(boss.hasEffect(MobEffects.GLOWING));
        List<SkeletonMinionEntity> minions = minions();
        // The minion count varies between 2 and 3.
        assertTrue(minions.size() >= 2 && minions.size() <= 3, minions.size() + " minions");
        assertTrue(game.run("frame").contains("entity remnants:skeleton_minion at"));
        assertTrue(game.run("frame").contains("humanoid model minecraft:skeleton#main texture minecraft:textures/entity/skeleton/skeleton.png"));
        for (SkeletonMinionEntity minion : minions) {
            assertTrue(minion.isSpawned());
            assertSame(player, minion.getTarget());
        }
        // One more tick with no damage must leave 480, so the heal is not applied twice.
        game.tick(1);
        assertEquals(480, boss.getHealth(), "phase two comes once");
        assertTrue(game.run("frame").matches("(?s).*entity remnants:bone_tyrant at [-0-9.,]+ glowing.*"), "the client draws it glowing");
    }

    @Test
    void theScriptedDeathDropsOneBoneAndHidesTheBossBar() {
        // The boss is close enough that the player gets its boss bar after one tick.
        BoneTyrantEntity boss = spawn(6.5, 0);
        game.tick(1);
        assertEquals(1, player.connection.bossBars().size());
        // kill does not remove the boss. The test expects it to start the scripted death, keep 1
        // health and hide the bar at once.
        assertEquals("Killed remnants:bone_tyrant", game.run("kill @e[type=remnants:bone_tyrant]"));
        assertTrue(boss.isDeathActive());
        assertEquals(1, boss.getHealth());
        assertTrue(player.connection.bossBars().isEmpty());
        assertFalse(boss.hurt(level.damageSources().mobAttack(player), 5000), "damage is ignored while dying");
        // At 65 ticks into the death, two bones are hidden and left_tophand is not yet hidden.
        game.tick(65);
        String frame = game.run("frame");
        assertTrue(frame.contains("bone_tyrant_controller plays death, hides right_toprib, hides left_rib") && !frame.contains("left_tophand"), frame);
        // After 65 + 74 = 139 ticks the boss is still present. Removal comes after that and by 160
        // ticks, once 21 more have passed.
        game.tick(74);
        assertFalse(boss.isRemoved());
        game.tick(21);
        assertTrue(boss.isRemoved());
        assertFalse(game.run("frame").contains("entity remnants:bone_tyrant"), "gone from the client too");
        assertFalse(game.run("hud").contains("boss_bar"));
        // Exactly one item lies within 2 blocks of where the boss stood.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(2), e -> true);
        assertEquals(1, drops.size());
        assertSame(ModItems.OLD_SKELETON_BONE.get(), drops.getFirst().getItem().getItem());
        assertTrue(player.connection.bossBars().isEmpty());
    }

    @Test
    void aPlayerInRangeSeesTheBossBar() {
        // The boss is summoned by the console rather than spawn(), so it is then found by class
        // within 10 blocks.
        assertTrue(game.run("summon remnants:bone_tyrant 0.5 1 8.5").startsWith("Summoned remnants:bone_tyrant"));
        BoneTyrantEntity boss = level.getEntitiesOfClass(BoneTyrantEntity.class, player.getBoundingBox().inflate(10), e -> true).getFirst();
        game.tick(1);
        BossEvent bar = player.connection.bossBars().getFirst();
        assertEquals("Bone King", bar.getName().getString());
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        // 90 damage out of 900 health is 10%, so the bar reads 0.9.
        boss.hurt(level.damageSources().mobAttack(player), 90);
        game.tick(1);
        assertEquals(0.9F, bar.getProgress(), 1e-6);
        String hud = game.run("hud");
        assertTrue(hud.contains("sprite minecraft:boss_bar/red_progress at 122,12 to 285,17") && hud.contains("text \"Bone King\""), hud);
        // Moving 300 blocks along x, with ~ keeping z, takes the player beyond the boss's tracking
        // range.
        assertEquals("Teleported Player to 300.5, 1.0, 0.5", game.run("tp 300.5 1 ~"));
        game.tick(1);
        assertTrue(player.connection.bossBars().isEmpty(), "out of tracking range");
    }

    @Test
    void theClientDrawsTheAnimationTheControllerPicks() {
        // The boss is 15 blocks off and facing the player. Its AI is off first, so the idle
        // animation shows before it reacts.
        BoneTyrantEntity boss = spawn(15.5, 180);
        boss.setNoAi(true);
        game.tick(1);
        assertTrue(game.run("frame").contains("geo model remnants:geo/entity/bone_tyrant.geo.json texture remnants:textures/entity/bone_tyrant.png"));
        assertEquals("idle", animation());
        boss.setNoAi(false);
        // With a target set, the first tick plays the greeting roar.
        boss.setTarget(player);
        game.tick(1);
        assertEquals("skl_roar", animation(), "the greeting roar");
        // Ticks until no attack is running and z differs from zo, the previous tick's z, which
        // means the boss is walking. The loop runs for at most 200 ticks.
        for (int i = 0; i < 200 && (boss.isAttacking() || boss.getZ() == boss.zo); i++) game.tick(1);
        assertEquals("walk", animation());
        // 5000 damage is more than the 900 health, which starts the death.
        boss.hurt(level.damageSources().mobAttack(player), 5000);
        game.tick(1);
        assertEquals("death", animation());
    }

    @Test
    void aWrongConsoleArgumentIsReportedAndTheGameGoesOn() {
        // Each bad argument returns an error string with its usage instead of throwing, and the
        // last command shows the game still ticks.
        assertEquals("Error: unknown entity remnants:bone_king (usage: summon <entity> <x> <y> <z>)", game.run("summon remnants:bone_king 0 1 0"));
        assertEquals("Error: unknown entity remnants:bone_king (usage: kill <targets>)", game.run("kill @e[type=remnants:bone_king]"));
        assertEquals("Error: y must be a number or ~, not up (usage: tp [<targets>] <x> <y> <z>)", game.run("tp 0 up 0"));
        assertTrue(game.run("tick 2").startsWith("Ticked 2"));
    }
}
