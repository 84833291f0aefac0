/*
 * Gives the player three ember hearts, kills them, and ticks once so that the game replaces the
 * player with a respawned object, then checks the hearts on the new player. With default settings
 * the hearts are kept on every loader. With keep_on_death off, max health returns to 20.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.meltevel.remnants.mobs.progression.Hearts;

import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Ember hearts after the player dies and respawns, through each loader's clone event. */
class HeartsTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void heartsAreKeptOnRespawn(String loader) throws Exception {
        Game game = Arena.start(loader, dir);
        // The 26 over the base 20 means three hearts of 2 health each, and getHealth equal to 26
        // means the new player starts full.
        assertEquals(26, dieAndRespawn(game).getHealth(), "three hearts kept, at full health");
        game.stop();
    }

    @Test
    void heartsAreLostWhenKeepOnDeathIsOff() throws Exception {
        Game game = Arena.start("neoforge", dir, "progression.json", "{\"hearts\": {\"keep_on_death\": false}}");
        assertEquals(20, dieAndRespawn(game).getMaxHealth());
        game.stop();
    }

    private static ServerPlayer dieAndRespawn(Game game) {
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        Hearts.set(player, 3);
        // The 1000 generic damage is meant to kill outright, so a single tick is enough for the
        // respawn.
        player.hurtServer(level, level.damageSources().generic(), 1000);
        game.tick();
        // assertNotSame proves the clone happened, so the caller checks the respawned player
        // rather than the dead one.
        assertNotSame(player, game.player());
        return game.player();
    }
}
