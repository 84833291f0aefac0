/*
 * Forces the grim_vigil event night with a config that triggers every day at full chance, with two
 * waves of two hunters each, then follows the whole night. The steps are: the roll and its title,
 * the first wave's tags, rank, target, glow and client sync, the hunters closing in, and the last
 * wave's Remnant mini-boss. The state is then saved on stop, read back on restart, and the
 * survivor is paid at dawn. The helpers find live mobs carrying the event tag and read a mob's
 * level from the client's copy of the same entity id.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.api.RemnantMobsApi;
import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.mob.RemnantMob;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An event night rolls, sends its waves and mini-boss at the player, is saved, and rewards the survivor at dawn. */
class EventNightTest {
    /**
     * A first_wave_seconds of 0 sends the first wave just after the roll. A wave_seconds of 5 is
     * 100 ticks at the game's 20 ticks a second, so the second wave falls within the 100-tick wait
     * below.
     */
    static final String NIGHTLY = "{\"events\": {\"grim_vigil\": {\"trigger\": {\"every_days\": 1, \"first_day\": 0, \"chance\": 1.0},"
            + " \"hunters\": {\"waves\": 2, \"per_wave\": 2, \"wave_seconds\": 5, \"first_wave_seconds\": 0}}}}";

    @Test
    void huntersCloseInAndTheSurvivorSeesTheDawn(@TempDir Path dir) throws Exception {
        Game game = Arena.start("neoforge", dir, "events.json", NIGHTLY);
        ServerPlayer player = game.player();
        // 3 x 24000 + 13000 = 85000 puts day 3 into night. With every_days 1, first_day 0 and
        // chance 1.0, the roll cannot miss.
        game.server().overworld().setDayTime(3 * 24000 + 13000);
        game.tick(20);
        assertEquals("grim_vigil", EventNights.active());
        assertEquals(1, Arena.sent(player, ClientboundSetTitleTextPacket.class).size());

        game.tick(20);
        List<Mob> hunters = hunters(game);
        assertEquals(2, hunters.size(), "the first wave");
        for (Mob hunter : hunters) {
            assertTrue(hunter.entityTags().contains("remnant_mobs.event.grim_vigil"));
            assertTrue(RemnantMob.data(hunter).rank().atLeast(Rank.VETERAN) && hunter.hasCustomName());
            assertTrue(hunter.getTarget() == player && hunter.getEffect(MobEffects.GLOWING) != null);
            assertTrue(hunter.distanceTo(player) > 19, "spawned 20 to 32 blocks out");
            // The server's level must already match the client's copy at spawn, not only after a
            // later update.
            assertEquals(RemnantMob.data(hunter).level(), onClient(game, hunter), "synced once in the level");
        }
        Mob first = hunters.get(0);
        float start = first.distanceTo(player);
        game.tick(100);
        // The hunter must be at least 5 blocks closer after 100 ticks, which a mob that merely
        // targets the player without moving would fail.
        assertTrue(first.distanceTo(player) < start - 5, "steered toward the player");
        assertEquals(2, EventNights.wavesSent());
        // Two waves of two gives four hunters. The fifth is the boss that arrives with the last
        // wave, which is also why wavesSent is 2 rather than 3.
        assertEquals(5, hunters(game).size(), "the last wave brings the mini-boss");
        Mob boss = hunters(game).stream().filter(m -> m.entityTags().contains(EventNights.BOSS_TAG)).findFirst().orElseThrow();
        assertEquals(Rank.REMNANT, RemnantMob.data(boss).rank());
        assertEquals(RemnantMob.data(boss).level(), onClient(game, boss));
        // Setting a new level is where tags could be replaced, so both event tags are checked
        // after it.
        RemnantMobsApi.setLevel(boss, 40);
        assertTrue(boss.entityTags().contains(EventNights.BOSS_TAG) && boss.entityTags().contains("remnant_mobs.event.grim_vigil"),
                "event tags survive a new level");
        game.stop();
        assertTrue(Files.readString(dir.resolve("world/remnant_mobs_events.json")).contains("\"active\":\"grim_vigil\""));

        // A fresh game over the same folder, so the active event and the wave count can only come
        // from what was saved at stop.
        game = Game.start("neoforge", dir);
        assertEquals("grim_vigil", EventNights.active(), "read back");
        assertEquals(2, EventNights.wavesSent());
        int experience = game.player().totalExperience;
        // 23000 on the same day ends the night. The survivor's experience must rise by exactly 50,
        // and the see_the_dawn advancement must be granted.
        game.server().overworld().setDayTime(3 * 24000 + 23000);
        game.tick(20);
        assertNull(EventNights.active());
        assertEquals(experience + 50, game.player().totalExperience);
        assertTrue(game.player().getAdvancements().isDone(game.server().getAdvancements().get(RemnantMobs.id("see_the_dawn"))));
        game.stop();
    }

    static int onClient(Game game, Mob mob) {
        // Looks the mob up by id in the client level and reads the level the client holds for it,
        // which proves the value was synced.
        return ClientState.state((Mob) game.client().level().getEntity(mob.getId())).data.level();
    }

    static List<Mob> hunters(Game game) {
        // Counts only living mobs, so a hunter that died would drop out of the wave count.
        return game.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof Mob m && m.isAlive() && m.entityTags().contains(EventNights.TAG)).map(e -> (Mob) e).toList();
    }
}
