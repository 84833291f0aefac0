/*
 * Checks the formulas under fights, rewards and nights against a Fabric game with the default
 * level config. These cover threat from distance, days and depth within a clamped band, seeded
 * rank and trait rolls, the experience multipliers, bonus-heart limits, day and night boundaries,
 * and event-night schedules. Each test starts its own game with the config it needs, and stop
 * closes it afterwards.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.config.EventsConfig;
import com.meltevel.remnants.mobs.config.Json;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.Threat;
import com.meltevel.remnants.mobs.mob.WorldTime;
import com.meltevel.remnants.mobs.progression.Hearts;
import com.meltevel.remnants.mobs.reward.Rewards;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the fights, rewards and nights rest on. */
class RulesTest {
    @TempDir
    Path dir;
    /**
     * Assigned by each test rather than in a shared setup, because the tests need different config
     * files; stop reads it after every test.
     */
    Game game;

    @AfterEach
    void stop() {
        game.stop();
    }

    @Test
    void threatAddsDistanceDaysAndDepthWithinTheBand() throws Exception {
        game = Arena.start("fabric", dir, "levels.json", "{}");
        ServerLevel overworld = game.server().overworld();
        // At spawn, on day 0 and above y 32, nothing adds to the threat, which leaves the
        // overworld's floor of 1.
        assertEquals(1, Threat.at(overworld, new BlockPos(0, 64, 0), false).level(), "the band's floor at spawn");
        // y 8 is 24 blocks below y 32, and at 12 blocks a level that gives depth 2; on top of the
        // floor of 1 the level is 3.
        Threat deep = Threat.at(overworld, new BlockPos(0, 8, 0), false);
        assertEquals(2, deep.depth(), 1e-9, "a level every 12 blocks below y 32");
        assertEquals(3, deep.level());
        // 100 000 blocks at 128 blocks a level would give about 781 levels, so the result can only
        // be the band's top of 60.
        assertEquals(60, Threat.at(overworld, new BlockPos(100_000, 64, 0), false).level(), "clamped to the band's top");
        // 160 nether blocks count as 1280, which at 128 blocks a level gives 10, added to the
        // nether floor of 15.
        assertEquals(15 + 10, Threat.at(game.server().getLevel(Level.NETHER), new BlockPos(160, 64, 0), false).level(),
                "nether blocks count eight times, over the nether's floor of 15");
        // Day time is counted in ticks of 24 000 per day, so this is day 40, and 40 / 4 gives 10.
        overworld.setDayTime(40 * 24000);
        assertEquals(10, Threat.at(overworld, new BlockPos(0, 64, 0), false).days(), 1e-9, "a level every 4 days");
        // Day 400 would add 100 levels, but days add at most 15, so the level is the floor of 1
        // plus 15.
        overworld.setDayTime(400 * 24000);
        assertEquals(16, Threat.at(overworld, new BlockPos(0, 64, 0), false).level(), "days stop adding after 15 levels");
    }

    @Test
    void ranksRollFromTheTopAndTraitsNeverConflict() throws Exception {
        game = Arena.start("fabric", dir, "levels.json", "{}", "ranks.json", "{\"level_chance_divisor\": 100000, \"ranks\": {"
                + "\"remnant\": {\"chance\": 0}, \"champion\": {\"chance\": 1, \"min_level\": 30}, \"elite\": {\"chance\": 0.5}, \"veteran\": {\"chance\": 0}}}");
        RandomSource random = RandomSource.create(1);
        // Each chance here is 0 or 1, so with a seeded random every one of the twenty rounds must
        // give the same rank.
        for (int i = 0; i < 20; i++) {
            assertEquals(Rank.CHAMPION, MobLeveler.rollRank(random, 30, false, false));
            // Level 29 is below the champion's minimum of 30, so the roll falls to elite, whose
            // 0.5 chance the moon argument raises to a certain 1.
            assertEquals(Rank.ELITE, MobLeveler.rollRank(random, 29, false, true), "the moon doubles the elite chance to 1");
            assertEquals(Rank.COMMON, MobLeveler.rollRank(random, 29, false, false, 0.0));
        }
        for (int i = 0; i < 50; i++) {
            // A Remnant at level 16 takes every trait a zombie can have except one from each
            // conflicting pair, which is why exactly 14 are left.
            Set<Trait> traits = MobLeveler.rollTraits(random, EntityTypes.ZOMBIE, Rank.REMNANT, 16);
            assertFalse(traits.contains(Trait.INFERNAL) && traits.contains(Trait.FROSTBITE));
            assertFalse(traits.contains(Trait.SWIFT) && traits.contains(Trait.JUGGERNAUT));
            assertEquals(14, traits.size(), "all but one of each conflicting pair");
        }
        assertTrue(MobLeveler.rollTraits(random, EntityTypes.ZOMBIE, Rank.COMMON, 3).isEmpty());
        assertFalse(MobLeveler.rollTraits(random, EntityTypes.ZOMBIE, Rank.VETERAN, 16).contains(Trait.WITHERING), "withering needs elite");
    }

    @Test
    void experienceHeartsAndSchedules() throws Exception {
        game = Arena.start("fabric", dir, "levels.json", "{}");
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 2, Rank.ELITE);
        double perLevel = RemnantsConfig.rewards().experiencePerLevel, elite = RemnantsConfig.ranks().stats(Rank.ELITE).experience();
        assertEquals(Math.round(10 * (1 + 10 * perLevel) * elite), Rewards.experience(zombie, 10));
        // The same mob, now flagged BRANDED, must earn the base reward scaled once more by the
        // configured branded multiplier.
        MobLeveler.set(zombie, new MobData(10, Rank.ELITE, EnumSet.noneOf(Trait.class), 1, MobData.BRANDED));
        assertEquals(Math.round(10 * (1 + 10 * perLevel) * elite * RemnantsConfig.rewards().brandedMultiplier), Rewards.experience(zombie, 10));
        // With the BOSS flag no level or rank scaling applies, so the base of 10 comes back
        // unchanged.
        MobLeveler.set(zombie, new MobData(10, Rank.ELITE, EnumSet.noneOf(Trait.class), 1, MobData.BOSS));
        assertEquals(10, Rewards.experience(zombie, 10), "bosses keep their experience");

        assertEquals(2, Hearts.room(8, 3, 10));
        assertEquals(0, Hearts.room(12, 3, 10));
        var player = game.player();
        // Four hearts lift the maximum to 28. Lowering to one heart drops it to 22, and the
        // current health of 28 is pulled down to that new maximum.
        Hearts.set(player, 4);
        player.setHealth(28);
        Hearts.set(player, 1);
        assertEquals(22, player.getHealth(), "lowered with the maximum");
        // Zero hearts removes the bonus entirely and brings the maximum back to the base 20.
        Hearts.set(player, 0);
        assertEquals(0, Hearts.get(player));
        assertEquals(20, player.getMaxHealth());

        ServerLevel overworld = game.server().overworld();
        // Tick -1 has to map to day -1, so the day index rounds down rather than truncating
        // -1/24000 toward 0.
        overworld.setDayTime(-1);
        assertEquals(-1, WorldTime.dayIndex(overworld));
        // Tick 22 999 of day 8 is the last tick of the night, and day 8 falls on moon phase 0, the
        // full moon. One tick later, at 23 000, it is no longer night.
        overworld.setDayTime(8 * 24000 + 22999);
        assertTrue(WorldTime.fullMoon(overworld) && WorldTime.night(overworld));
        overworld.setDayTime(8 * 24000 + 23000);
        assertFalse(WorldTime.night(overworld));

        EventsConfig.Event vigil = RemnantsConfig.events().events.get("grim_vigil");
        // The grim_vigil trigger first fires on day 7 and then every 10 days, so asked from day 8
        // the next night is 17.
        assertEquals(7, EventNights.nextDay(vigil.trigger(), 0), "first on day 7");
        assertEquals(17, EventNights.nextDay(vigil.trigger(), 8), "then every 10 days");
        assertTrue(EventNights.eligible(game.server(), vigil, 17));
        // Day 12 is not on the 7, 17, 27 schedule, so the night is not eligible even though the
        // moon condition is not involved.
        assertFalse(EventNights.eligible(game.server(), vigil, 12));
        // A one-event config, triggering every day from day 0 but only on a new moon. Day 12 has
        // moon phase 12 mod 8 = 4, the new moon, so it passes; day 16 has phase 0, the full moon,
        // so it fails.
        EventsConfig.Event newMoons = EventsConfig.from(Json.obj("events", Json.obj("n", Json.obj("trigger",
                Json.obj("every_days", 1, "first_day", 0, "moon", "new"))))).events.get("n");
        assertTrue(EventNights.eligible(game.server(), newMoons, 12));
        assertFalse(EventNights.eligible(game.server(), newMoons, 16));
    }
}
