/*
 * Starts a game on each of the three loaders and checks that the mod's config file, items, sound,
 * network channel, creative-tab entries, console command and entity mixin are all present. A
 * second test puts a mods.toml with the old mod's id in the mods folder and expects Forge to
 * refuse to start, with a message telling the player to remove that jar.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.mob.RemnantMob;

import java.nio.file.Files;
import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;
import com.meltevel.remnants.stubs.mc261.Net;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The mod loads through each loader's entry point, with its mixins applied. */
class LoadTest {
    @TempDir
    Path dir;

    /**
     * JUnit makes a new test instance for each loader, so each run gets its own temporary
     * directory and its own config folder.
     */
    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void loadsOnEachLoader(String loader) throws Exception {
        Game game = Game.start(loader, dir);
        assertTrue(Files.exists(dir.resolve("config/remnant_mobs/levels.json")));
        assertTrue(BuiltInRegistries.ITEM.getOptional(RemnantMobs.id("hunters_lens")).isPresent());
        assertTrue(BuiltInRegistries.SOUND_EVENT.getOptional(RemnantMobs.id("mob.remnant.horn")).isPresent());
        assertTrue(Net.channels().contains(RemnantMobs.id("player_state")));
        var tools = BuiltInRegistries.CREATIVE_MODE_TAB.getValueOrThrow(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems();
        assertTrue(tools.stream().anyMatch(s -> s.is(ModContent.HUNTERS_LENS.get())));
        var food = BuiltInRegistries.CREATIVE_MODE_TAB.getValueOrThrow(CreativeModeTabs.FOOD_AND_DRINKS).getDisplayItems();
        assertTrue(food.stream().anyMatch(s -> s.is(ModContent.HUNTERS_DRAUGHT.get())), "every loader lists the 3.1 items");
        // The console runs the mod's command; its result is the threat level at spawn.
        assertTrue(game.command("remnants threat") >= 1);
        // A zombie created through the vanilla entity type is a RemnantMob only if the mixin has
        // been applied on this loader.
        assertTrue(EntityTypes.ZOMBIE.create(game.server().overworld(), EntitySpawnReason.COMMAND) instanceof RemnantMob);
        // Twenty ticks (one second) run the mod's tick hooks once the game has started, before it
        // is stopped.
        game.tick(20);
        game.stop();
    }

    @Test
    void forgeRefusesToRunBesideTheOldMod() throws Exception {
        // The old mod is given as a folder with only a META-INF/mods.toml naming its id, which is
        // all the check here has to detect.
        Path old = Files.createDirectories(dir.resolve("mods/rpgmoblevelingsystem/META-INF"));
        Files.writeString(old.resolve("mods.toml"), "[[mods]]\nmodId = \"rpgmoblevelingsystem\"\n");
        var e = assertThrows(IllegalStateException.class, () -> Game.start("forge", dir));
        // The message is also passed as the failure text, so a wrong wording shows up in the
        // report.
        assertTrue(e.getMessage().contains("Remove the rpgmoblevelingsystem jar"), e.getMessage());
    }
}
