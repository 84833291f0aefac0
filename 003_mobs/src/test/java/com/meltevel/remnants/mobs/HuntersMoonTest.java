/*
 * Forces the Hunter's Moon chance to 1.0 on fabric and moves the overworld clock. Night on day 9
 * must not start the moon, but night on day 16 must: it sends one title and the moon-rise sound
 * and raises the moon part of threat at spawn to 5, while the Nether stays exempt. After stopping,
 * the flag is in the world file. A restart reads it back, and setting dawn on the same day ends
 * the moon and drops the moon threat to 0.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.Threat;

import java.nio.file.Files;
import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Hunter's Moon rolls on a full-moon night, raises threat, ends at dawn and is saved in the world folder. */
class HuntersMoonTest {
    private static final String SURE = "{\"hunters_moon\": {\"chance\": 1.0}}";

    @Test
    void risesOnAFullMoonIsSavedAndSetsAtDawn(@TempDir Path dir) throws Exception {
        Game game = Arena.start("fabric", dir, "levels.json", SURE);
        ServerLevel overworld = game.server().overworld();
        BlockPos spawn = new BlockPos(0, ServerLevel.GROUND_Y, 0);
        // In vanilla the moon phase cycles every 8 days with phase 0 full, so day 9 is not a full
        // moon and day 16 is.
        overworld.setDayTime(9 * 24000 + 13000);
        // Forty ticks is twice the wait that day 16 needs below, so the moon's absence here is not
        // just a short wait.
        game.tick(40);
        assertFalse(HuntersMoon.active(), "day 9 has no full moon");

        overworld.setDayTime(16 * 24000 + 13000);
        game.tick(20);
        assertTrue(HuntersMoon.active());
        assertEquals(1, Arena.sent(game.player(), ClientboundSetTitleTextPacket.class).size());
        assertTrue(Arena.sent(game.player(), ClientboundSoundPacket.class).stream().anyMatch(s -> s.sound() == ModContent.MOON_RISE.get()));
        // The moon part of threat is read at ground level at the origin, and the same point is
        // checked again after dawn.
        assertEquals(5, Threat.at(overworld, spawn, false).moon());
        // The Nether does not follow the overworld's day clock, and the moon must not apply there.
        assertFalse(HuntersMoon.affects(game.server().getLevel(Level.NETHER)), "fixed-time dimensions are exempt");
        game.stop();
        assertTrue(Files.readString(dir.resolve("world/remnant_mobs.json")).contains("\"moon_active\":true"));

        game = Game.start("fabric", dir);
        game.tick(20);
        // The 20 ticks after restart let the read-back state meet the saved night time, so the
        // moon is still active rather than cleared.
        assertTrue(HuntersMoon.active(), "read back from the world folder, with the night's time");
        game.server().overworld().setDayTime(16 * 24000 + 23000);
        // 23000 on day 16 is dawn, so the moon sets and its threat drops to 0 at the same spawn
        // point.
        game.tick(20);
        assertFalse(HuntersMoon.active(), "dawn");
        assertEquals(0, Threat.at(game.server().overworld(), spawn, false).moon());
        game.stop();
    }
}
