/*
 * Drives RemnantMobsApi against a running game, each test in its own temporary directory. The
 * first test reads and changes a levelled zombie and a plain one, then reads the threat at a
 * position and the moon and event flags as they are switched on. The second registers a boss tier
 * before start and lets a nightly event ask it for the boss. The third starts without the optional
 * mods, then again with a mob_loot_bags folder, and counts the spyglasses a killed Remnant leaves.
 * Each test stops its game when its assertions have passed.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.api.RemnantMobsApi;
import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.Threat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public API, a registered boss tier on an event night, and the optional-mod bridges. */
class ApiTest {
    @TempDir
    Path dir;

    @Test
    void readsAndSetsMobsAndTheWorld() throws Exception {
        // With no file pairs given, Arena.start creates the config folder but writes nothing into
        // it before starting.
        Game game = Arena.start("forge", dir);
        ServerLevel level = game.server().overworld();
        BlockPos pos = new BlockPos(900, ServerLevel.GROUND_Y, 0);
        // Arena.mob always sets level 10 whatever rank and traits are passed, so getLevel reads 10
        // here; the 2 is only the distance east of the player.
        Zombie ranked = Arena.mob(game, EntityTypes.ZOMBIE, 2, Rank.CHAMPION, Trait.SWIFT, Trait.VAMPIRIC);
        // Created but neither levelled nor added to the level, so the API treats it as plain and
        // getLevel answers -1.
        Zombie plain = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);

        assertEquals(10, RemnantMobsApi.getLevel(ranked));
        assertEquals("champion", RemnantMobsApi.getRank(ranked));
        assertEquals(Set.of("swift", "vampiric"), RemnantMobsApi.getTraits(ranked));
        assertFalse(RemnantMobsApi.isBranded(ranked));
        assertEquals(-1, RemnantMobsApi.getLevel(plain));
        // Setting a level on a plain mob gives it data, and the rank it reads back is common.
        RemnantMobsApi.setLevel(plain, 12);
        assertEquals(12, RemnantMobsApi.getLevel(plain));
        assertEquals("common", RemnantMobsApi.getRank(plain));

        // The API's threat and difficulty must equal Threat.at for the same position with the flag
        // true, level for one and fraction for the other. A change on either side has to keep them
        // in step.
        assertEquals(Threat.at(level, pos, true).level(), RemnantMobsApi.getThreat(level, pos));
        assertEquals(Threat.at(level, pos, true).fraction(), RemnantMobsApi.getDifficulty(level, pos));
        assertFalse(RemnantMobsApi.isHuntersMoon());
        // Starting the moon does not start an event night, so the active event stays empty until
        // EventNights.start is given grim_vigil.
        HuntersMoon.start(game.server());
        assertTrue(RemnantMobsApi.isHuntersMoon());
        assertEquals("", RemnantMobsApi.getActiveEvent());
        EventNights.start(game.server(), RemnantsConfig.events().events.get("grim_vigil"), true);
        assertEquals("grim_vigil", RemnantMobsApi.getActiveEvent());
        game.stop();
    }

    @Test
    void aRegisteredBossTierSpawnsTheEventBoss() throws Exception {
        List<String> asked = new ArrayList<>();
        // The factory records each event id it is asked for and returns a zombie centred on the
        // given block. It is registered before the game starts so that the event can find the
        // tier.
        RemnantMobsApi.registerBossTier("crypt_lord", (level, anchor, pos, id) -> {
            asked.add(id);
            Zombie boss = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.EVENT);
            boss.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
            level.addFreshEntity(boss);
            return boss;
        });
        // Takes EventNightTest.NIGHTLY and inserts a mini_boss entry naming the crypt_lord tier
        // just before its hunters key.
        Game game = Arena.start("fabric", dir, "events.json", EventNightTest.NIGHTLY.replace("\"hunters\"",
                "\"mini_boss\": {\"tier\": \"crypt_lord\"}, \"hunters\""));
        // Day 3 plus 13000 ticks into it: 3 × 24000 + 13000 = 85000.
        game.server().overworld().setDayTime(3 * 24000 + 13000);
        // 160 ticks (eight seconds) for the night to begin and the boss to be asked for.
        game.tick(20 * 8);
        // Exactly one call, for grim_vigil: the tier is asked once over all 160 ticks, not once
        // per tick.
        assertEquals(List.of("grim_vigil"), asked);
        // The first zombie within 40 blocks that lacks EventNights.TAG is taken as the boss.
        // getFirst throws when none is found, which fails the test.
        Zombie boss = game.server().overworld().getEntitiesOfClass(Zombie.class, game.player().getBoundingBox().inflate(40),
                z -> !z.entityTags().contains(EventNights.TAG)).getFirst();
        // The boss from the registered tier gets the player as its target.
        assertTrue(boss.getTarget() == game.player(), "steered like the hunters");
        game.stop();
    }

    @Test
    void bridgesFallBackWithoutTheirMods() throws Exception {
        // Six spyglass ids and a remnant bag chance of 1.0, so any bag drop shows up as spyglass
        // items on the ground.
        String bagsById = "{\"loot_bags\": {\"chance\": {\"remnant\": 1.0}, \"items\": [\"minecraft:spyglass\", \"minecraft:spyglass\","
                + " \"minecraft:spyglass\", \"minecraft:spyglass\", \"minecraft:spyglass\", \"minecraft:spyglass\"]}}";
        Game game = Arena.start("fabric", dir, "loot.json", bagsById);
        assertFalse(RasBridge.present());
        // Without the bridge mod a player has no hunter level and the answer is -1.
        assertEquals(-1, Threat.hunterLevel(game.player()), "no RPG Attribute System: no hunter level");
        // killRemnant counts spyglass item entities, so 0 means no bag dropped.
        assertEquals(0, killRemnant(game), "no Mob LootBags: no bag");
        game.stop();

        // The mod is there but its bag code is not: the bag item is dropped by its id.
        Path mod = Files.createDirectories(dir.resolve("mods/mob_loot_bags"));
        // The second run uses the same directory, so the loot.json written by the first start is
        // still in config.
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"id\": \"mob_loot_bags\"}");
        // Game.start is called directly rather than Arena.start, so the existing config files are
        // reused as they are.
        game = Game.start("fabric", dir);
        // Exactly one spyglass, the single bag item dropped by its id.
        assertEquals(1, killRemnant(game));
        game.stop();
    }

    /**
     * Puts a level 10 Remnant 3 blocks east of the player and hurts it for 1000 as an attack by
     * that player. It then counts the spyglass item entities across the whole overworld.
     */
    private static long killRemnant(Game game) {
        ServerLevel level = game.server().overworld();
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 3, Rank.REMNANT);
        zombie.hurtServer(level, level.damageSources().playerAttack(game.player()), 1000);
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.SPYGLASS)).count();
    }
}
