/*
 * Runs /remnants and its /rml alias through the server's dispatcher from two sources. One is a
 * console source at permission level 4 whose output goes straight into said. The other is the test
 * player, whose non-overlay system chat packets are copied into said. Each test checks the int a
 * command returns together with the lines it printed. Helpers add unlevelled zombies, list every
 * zombie and ask for completions for a source. start must be called first in each test, and the
 * AfterEach hook stops whatever game it made.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Threat;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;
import com.meltevel.remnants.mobs.progression.Hearts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Each branch of {@code /remnants}, typed at the console (an operator) and by the player (level 0
 * until opped), with {@code /rml}, the OP gate and the command's own errors; reload and the 2.x
 * migration.
 */
class CommandsTest {
    /**
     * JUnit makes a fresh temporary directory per test, so each test's config files start empty.
     */
    @TempDir
    Path dir;
    /**
     * Null until start runs; stop checks for that.
     */
    private Game game;
    private ServerPlayer player;
    /** What the last command printed to whoever typed it. */
    private final List<String> said = new ArrayList<>();

    /**
     * Sets game and player, which every helper below relies on.
     */
    private void start(String loader) throws Exception {
        game = Game.start(loader, dir);
        player = game.player();
    }

    @AfterEach
    void stop() {
        // Covers a test that failed or ended before start was called.
        if (game != null) game.stop();
    }

    /**
     * A console source at permission 4 at ground level at the origin. It clears said and then
     * collects everything the command prints, and returns the command's result, which is 0 on
     * every failure these tests check.
     */
    private int console(String line) {
        said.clear();
        ServerLevel overworld = game.server().overworld();
        CommandSourceStack console = new CommandSourceStack(m -> said.add(m.getString()), new Vec3(0, ServerLevel.GROUND_Y, 0),
                new Vec2(0, 0), overworld, 4, game.server(), null);
        return game.server().getCommands().performPrefixedCommand(console, line);
    }

    private int chat(String line) {
        said.clear();
        // The packet count before the command, so that only this command's replies are read.
        List<?> sent = player.connection.getConnection().sent();
        int before = sent.size();
        // The slash is added here, so callers pass the line without it.
        int result = game.server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/" + line);
        for (Object packet : sent.subList(before, sent.size())) {
            // Only chat messages count as said; action-bar overlays are skipped.
            if (packet instanceof ClientboundSystemChatPacket(var text, boolean overlay) && !overlay) said.add(text.getString());
        }
        return result;
    }

    /** The command failed and said {@code error} first. */
    private void refused(int result, String error) {
        // A failed command returns 0, and its first printed line is the expected error.
        assertEquals(0, result);
        assertEquals(error, said.getFirst());
    }

    private List<String> suggest(CommandSourceStack source, String line) {
        // Brigadier completions for the given source, so what is offered depends on that source's
        // permission level.
        return game.server().getCommands().getDispatcher().getCompletionSuggestions(line, source).list();
    }

    private Zombie zombie(double x, double z) {
        // An unlevelled zombie at ground level; the tests level it themselves when needed.
        ServerLevel level = game.server().overworld();
        Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        zombie.snapTo(x, ServerLevel.GROUND_Y, z, 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }

    private List<Zombie> zombies() {
        List<Zombie> out = new ArrayList<>();
        // Every zombie in the overworld, levelled or not.
        game.server().overworld().getAllEntities().forEach(e -> { if (e instanceof Zombie z) out.add(z); });
        return out;
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void rmlAndTheOperatorGateOnEachLoader(String loader) throws Exception {
        start(loader);
        // threat returns the threat level itself, which is at least 1.
        int threat = console("remnants threat");
        assertTrue(threat >= 1);
        // /rml gives the same number from the console and from the level 0 player, so threat needs
        // no operator.
        assertEquals(threat, console("rml threat"));
        assertEquals(threat, chat("rml threat"));

        // Below level 2 the player reads but changes nothing: an OP branch is not there for it.
        assertEquals(0, chat("rml moon start"));
        assertEquals(List.of("Incorrect argument for command", "rml moon start<--[HERE]"), said);
        assertFalse(HuntersMoon.active());
        // Op and deop change the player's level in between, and moon stop after deop fails and
        // leaves the moon up.
        game.server().getPlayerList().op(player.getGameProfile());
        assertEquals(1, chat("rml moon start"));
        assertTrue(HuntersMoon.active());
        game.server().getPlayerList().deop(player.getGameProfile());
        assertEquals(0, chat("remnants moon stop"));
        assertTrue(HuntersMoon.active());

        // Each failed branch keeps its own error; an unknown word is not "Expected literal rml".
        refused(console("remnants nonsense"), "Incorrect argument for command");
        refused(console("nonsense"), "Unknown or incomplete command");
        refused(console("rml"), "Unknown or incomplete command");
        refused(console("remnants threat now"), "Incorrect argument for command");
    }

    @Test
    void threatReportsTheLevelAndItsRange() throws Exception {
        start("fabric");
        // The threat at the origin with the same true flag the command uses.
        int level = Threat.at(game.server().overworld(), BlockPos.containing(0, ServerLevel.GROUND_Y, 0), true).level();
        assertEquals(level, console("remnants threat"));
        // Four lines: the level and band, the sum of its terms, the note on player levels, and the
        // spawn range level ±2 with a floor of 1, so level 1 gives 1-3.
        assertEquals(List.of("Threat " + level + " in minecraft:overworld (levels 1-60)",
                "Floor 1 + distance 0.0 + days 0.0 + depth 0.0 + moon 0", "Player levels need RPG Attribute System",
                "Mobs here spawn at levels " + Math.max(1, level - 2) + "-" + (level + 2)), said);
    }

    @Test
    void inspectWhatIsLookedAtOrANamedMob() throws Exception {
        start("fabric");
        // Six blocks south of the player at the origin; level 12 Elite with Swift and seed 1.
        Zombie zombie = zombie(0.5, 6.5);
        MobLeveler.set(zombie, new MobData(12, Rank.ELITE, EnumSet.of(Trait.SWIFT), 1L, 0));

        // The player looks south (yaw 0) along +z, at the zombie.
        assertEquals(12, chat("remnants inspect"));
        assertEquals(3, said.size(), said.toString());
        assertEquals("Zombie: level 12, Elite", said.get(0));
        // Health is formatted with one decimal in the ROOT locale, and a fresh zombie is at full
        // health, so both numbers equal its maximum.
        assertTrue(said.get(1).startsWith(String.format(java.util.Locale.ROOT, "Health %.1f/%.1f, damage ",
                zombie.getMaxHealth(), zombie.getMaxHealth())), said.get(1));
        assertEquals(" \u25c6 Swift \u2014 Moves faster.", said.get(2));
        // Naming a target is an operator's.
        assertEquals(0, chat("remnants inspect @n[type=zombie]"));
        assertEquals(12, console("remnants inspect @n[type=zombie]"));
        assertEquals(12, console("rml inspect @e[type=minecraft:zombie, limit=1]"));

        // Yaw 180 turns the player north, away from the zombie.
        player.snapTo(0.5, ServerLevel.GROUND_Y, 0.5, 180, 0);
        assertEquals(0, chat("remnants inspect"));
        assertEquals(List.of("No mob in sight"), said);
        // The console is no entity, so the no-target form is refused before anything is looked at.
        assertEquals(0, console("remnants inspect"));
        assertEquals(List.of("An entity is required to run this command here"), said);
        // The test player's name resolves to a player, and inspect refuses it as not a mob.
        assertEquals(0, console("remnants inspect Dev"));
        assertEquals(List.of("Dev is not a mob"), said);
        // The selector error comes from argument parsing, before inspect runs.
        refused(console("remnants inspect @e"), "Only one entity is allowed, but the provided selector allows more than one");
        // After the reset the zombie has no data, so inspect returns 0 and reports no level.
        MobLeveler.reset(zombie);
        assertEquals(0, console("remnants inspect @n[type=zombie]"));
        assertEquals(List.of("Zombie has no level"), said);
    }

    @Test
    void spawnCreatesALevelledMobOrRefusesTheArgument() throws Exception {
        start("neoforge");
        // Traits may be split by a comma and a space; the command returns 1 for the one mob
        // spawned.
        assertEquals(1, console("remnants spawn minecraft:zombie 25 elite swift, vampiric"));
        assertEquals(List.of("Spawned Zombie at level 25, Elite"), said);
        Zombie zombie = zombies().getFirst();
        // The seed is random, so it is copied from the mob, and the level, rank, traits and last
        // field are what is compared.
        assertEquals(new MobData(25, Rank.ELITE, Set.of(Trait.SWIFT, Trait.VAMPIRIC), RemnantMob.data(zombie).seed(), 0),
                RemnantMob.data(zombie));
        // A spawned mob starts at its levelled maximum health.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        // The namespace may be left off, and none gives no traits.
        assertEquals(1, console("rml spawn zombie 7 common none"));
        assertEquals(2, zombies().size());

        // The integer argument's bound of 10000 rejects 10001; the error's second line shows the
        // tail of the input.
        assertEquals(0, console("remnants spawn minecraft:zombie 10001"));
        assertEquals(List.of("Integer must not be more than 10000, found 10001", "...ft:zombie 10001<--[HERE]"), said);
        refused(console("remnants spawn minecraft:dragonfly 5"), "Can't find element 'minecraft:dragonfly'");
        refused(console("remnants spawn minecraft:player 5"), "Can't summon entity of type minecraft:player");
        // An unknown rank or trait is the command's own error and spawns nothing, so the count
        // stays at 2.
        assertEquals(0, console("remnants spawn minecraft:zombie 5 king"));
        assertEquals(List.of("Unknown rank: king"), said);
        assertEquals(0, console("remnants spawn minecraft:zombie 5 elite swift,wings"));
        assertEquals(List.of("Unknown trait: wings"), said);
        assertEquals(2, zombies().size());
        // spawn is an operator branch, so the player's attempt returns 0 and adds no zombie.
        assertEquals(0, chat("remnants spawn minecraft:zombie 5"));
        assertEquals(2, zombies().size());

        CommandSourceStack op = game.server().createCommandSourceStack();
        // Completions cover entity ids by prefix, rank names, and trait names after traits already
        // typed.
        assertTrue(suggest(op, "remnants spawn minecraft:zom").contains("minecraft:zombie"));
        assertEquals(List.of("elite"), suggest(op, "remnants spawn minecraft:zombie 5 el"));
        assertEquals(List.of("vampiric"), suggest(op, "remnants spawn minecraft:zombie 5 elite swift vam"));
    }

    @Test
    void setChangesEveryMobTheSelectorFinds() throws Exception {
        start("forge");
        Zombie first = zombie(3.5, 3.5);
        Zombie second = zombie(9.5, 3.5);
        // Returns the number of mobs changed. A level set alone leaves each mob common with no
        // traits.
        assertEquals(2, console("remnants set @e[type=zombie] level 30"));
        assertEquals(List.of("Changed 2 mobs"), said);
        assertEquals(new MobData(30, Rank.COMMON, Set.of(), RemnantMob.data(first).seed(), 0), RemnantMob.data(first));
        // Only one zombie changes; rank remnant also gives that mob a custom name.
        assertEquals(1, console("remnants set @e[type=zombie,limit=1] rank remnant"));
        assertEquals(Rank.REMNANT, RemnantMob.data(first).rank());
        assertTrue(first.hasCustomName());
        // traits replaces the whole set on both mobs.
        assertEquals(2, console("rml set @e[type=zombie] traits swift berserk"));
        assertEquals(Set.of(Trait.SWIFT, Trait.BERSERK), RemnantMob.data(second).traits());

        // A bad key fails the whole command before any mob changes.
        assertEquals(0, console("remnants set @e[type=zombie] traits swift nonsense"));
        assertEquals(List.of("Unknown trait: nonsense"), said);
        assertEquals(0, console("remnants set @e[type=zombie] rank king"));
        // The level bound and the malformed limit are parser errors and reach no mob.
        refused(console("remnants set @e[type=zombie] level -1"), "Integer must not be less than 0, found -1");
        refused(console("remnants set @e[type=zombie,limit=x] level 3"), "Invalid entity selector");
        assertEquals(new MobData(30, Rank.COMMON, Set.of(Trait.SWIFT, Trait.BERSERK), RemnantMob.data(second).seed(), 0),
                RemnantMob.data(second));
        // A player is no mob, and a selector that finds nothing is an error.
        assertEquals(0, console("remnants set Dev level 5"));
        assertEquals(0, console("remnants set @e[type=skeleton] level 5"));
        assertEquals(List.of("No entity was found"), said);

        // reroll draws the level again from the threat near spawn. With the written spread of 2
        // (see the reload test) it is at most 1 + 2 = 3, not the 30 set before.
        assertEquals(2, console("remnants set @e[type=zombie] reroll"));
        // Rolled again from the threat near spawn, not kept at 30.
        assertTrue(RemnantMob.data(second).level() <= 1 + RemnantsConfig.levels().spread, RemnantMob.data(second).toString());
        // clear removes the data from both mobs, leaving them plain.
        assertEquals(2, console("remnants set @e[type=zombie] clear"));
        assertEquals(List.of("Cleared 2 mobs"), said);
        assertNull(RemnantMob.data(first));
        assertNull(RemnantMob.data(second));
    }

    @Test
    void moonStatusStartAndStop() throws Exception {
        start("fabric");
        // Status returns 0 with no moon and 1 while one is up.
        assertEquals(0, console("remnants moon"));
        assertEquals(List.of("No Hunter's Moon tonight"), said);
        assertEquals(1, console("remnants moon start"));
        assertEquals(List.of("The Hunter's Moon rises"), said);
        assertTrue(HuntersMoon.active());
        // Reading the status needs no operator.
        assertEquals(1, chat("remnants moon"));
        assertTrue(said.getFirst().startsWith("A Hunter's Moon is up: "), said.toString());
        assertEquals(1, console("remnants moon stop"));
        assertEquals(List.of("The Hunter's Moon sets"), said);
        assertFalse(HuntersMoon.active());
    }

    @Test
    void difficultyOfOneselfOrANamedPlayer() throws Exception {
        start("fabric");
        // The console is no player, so difficulty without a name fails.
        assertEquals(0, console("remnants difficulty"));
        assertEquals(List.of("A player is required to run this command here"), said);
        chat("remnants difficulty");
        // At the origin on the first day: 0% and level 1 of the overworld band 1-60.
        assertTrue(said.getFirst().startsWith("Difficulty for Dev: 0%  (level 1 of 1-60, minecraft:overworld)"), said.toString());
        console("remnants difficulty Dev");
        assertTrue(said.getFirst().startsWith("Difficulty for Dev: 0%"), said.toString());
        // Naming a player is an operator's; for a level 0 source that argument does not exist.
        refused(chat("remnants difficulty Dev"), "Incorrect argument for command");
        // A name that matches nobody fails in the argument.
        refused(console("remnants difficulty Nobody"), "No player was found");
    }

    @Test
    void heartsShownAndSet() throws Exception {
        start("neoforge");
        // Returns the heart count, here 0, so a successful read still returns 0.
        assertEquals(0, chat("remnants hearts"));
        assertEquals(List.of("Dev has 0 of 10 extra hearts from Vital Embers"), said);
        // set returns the new count, 3. 101 breaks the bound of 100, and the player's set fails
        // without operator, leaving 3.
        assertEquals(3, console("remnants hearts Dev set 3"));
        assertEquals(3, Hearts.get(player));
        assertEquals(3, console("rml hearts @p"));
        refused(console("remnants hearts Dev set 101"), "Integer must not be more than 100, found 101");
        assertEquals(0, chat("remnants hearts Dev set 10"));
        assertEquals(3, Hearts.get(player));
    }

    @Test
    void eventListStartStopWithSuggestedIds() throws Exception {
        start("forge");
        assertEquals(0, console("remnants event"));
        assertEquals(List.of("No event night is running"), said);
        // list prints a heading and one line per event; grim_vigil is the only one here.
        assertEquals(1, chat("remnants event list"));
        assertEquals(2, said.size());
        assertTrue(said.get(1).startsWith(" \u25c6 The Grim Vigil (grim_vigil): on, 50% every 10 nights from day 7"), said.toString());

        // Event ids are suggested to operators only, and a level 0 player is offered list alone.
        assertEquals(List.of("grim_vigil"), suggest(game.server().createCommandSourceStack(), "remnants event start "));
        assertEquals(List.of(), suggest(player.createCommandSourceStack(), "remnants event start "));
        assertEquals(List.of("list"), suggest(player.createCommandSourceStack(), "rml event "));

        assertEquals(0, console("remnants event start nope"));
        assertEquals(List.of("Unknown event: nope"), said);
        // The status straight after start reads wave 0 of 3.
        assertEquals(1, console("remnants event start grim_vigil"));
        assertEquals("grim_vigil", EventNights.active());
        assertEquals(1, console("remnants event"));
        assertTrue(said.getFirst().startsWith("The Grim Vigil is running: wave 0/3"), said.toString());
        assertEquals(1, console("remnants event stop"));
        assertEquals(List.of("The event night is over"), said);
        // A second stop fails with the idle message.
        assertEquals(0, console("remnants event stop"));
        assertEquals(List.of("No event night is running"), said);
    }

    /** Reload reads the edited files again and sends each player its state anew. */
    @Test
    void reloadReadsTheEditedFilesAndResyncs() throws Exception {
        start("neoforge");
        Path levels = dir.resolve("config/remnant_mobs/levels.json");
        // Changes the spread in the written levels.json from 2 to 9; the replace needs that exact
        // text with one space.
        Files.writeString(levels, Files.readString(levels).replace("\"spread\": 2", "\"spread\": 9"));
        List<?> sent = player.connection.getConnection().sent();
        int before = sent.size();
        // The player may not reload, so the spread stays at 2.
        assertEquals(0, chat("remnants reload"));
        assertEquals(2, RemnantsConfig.levels().spread);

        assertEquals(1, console("remnants reload"));
        assertEquals(List.of("Reloaded the config files"), said);
        assertEquals(9, RemnantsConfig.levels().spread);
        // Only packets sent after the edit are searched for a PlayerStatePayload.
        assertTrue(sent.subList(before, sent.size()).stream()
                .anyMatch(p -> p instanceof ClientboundCustomPayloadPacket(var payload) && payload instanceof PlayerStatePayload));
    }

    /** Beside an old 2.x folder, its customised values are folded into levels.json, once. */
    @Test
    void migratesTheOldConfigOnFirstStart() throws Exception {
        // The legacy folder sits beside config/remnant_mobs in the same directory and is written
        // before the first start.
        Path legacy = Files.createDirectories(dir.resolve("config/rpgmoblevelingsystem"));
        Files.writeString(legacy.resolve("dimensions_settings.json"), """
                {"dimensions": [{"dimensionId": "minecraft:overworld", "min": 5, "max": 50},
                                {"dimensionId": "minecraft:the_nether", "min": 20, "max": 80}]}""");
        Files.writeString(legacy.resolve("scale_settings.json"),
                "{\"scaleDistance\": 3000, \"scaleFactor\": 0.25, \"playerScaleMode\": \"nearest\", \"playerScaleRadius\": 48}");
        Files.writeString(legacy.resolve("mobs_list_settings.json"),
                "{\"banned\": [\"minecraft:bat\", \"minecraft:cow\"], \"lockedMobs\": {\"minecraft:wither\": 10, \"minecraft:zombie\": 7}}");
        start("fabric");
        var levels = RemnantsConfig.levels();
        assertEquals(5, levels.bands.get("minecraft:overworld").min());
        assertEquals(50, levels.bands.get("minecraft:overworld").max());
        assertEquals(15, levels.bands.get("minecraft:the_nether").min());
        // scaleDistance 3000 and scaleFactor 0.25 become 3000 / 0.25 = 12000 blocks per level.
        assertEquals(12000, levels.blocksPerLevel);
        assertEquals("nearest", levels.playerMode);
        assertEquals(48, levels.playerRadius);
        assertEquals(List.of("minecraft:cow"), levels.exclude);
        assertEquals(java.util.Map.of("minecraft:zombie", 7), levels.levelLocks);
        // An upgrade: the systems new in 3.1 start switched off.
        assertFalse(RemnantsConfig.events().enabled);
        // The migrated values are written into levels.json itself.
        assertTrue(Files.readString(dir.resolve("config/remnant_mobs/levels.json")).contains("\"blocks_per_level\": 12000"));

        game.stop();
        // The legacy scale now gives 100 / 1 = 100, yet after a restart the value read is still
        // 12000, so the migration is not applied a second time.
        Files.writeString(legacy.resolve("scale_settings.json"), "{\"scaleDistance\": 100, \"scaleFactor\": 1}");
        start("fabric");
        assertEquals(12000, RemnantsConfig.levels().blocksPerLevel);
    }
}
