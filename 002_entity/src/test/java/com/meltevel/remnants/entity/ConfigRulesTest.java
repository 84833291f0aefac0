/*
 * Checks how BoneTyrantEntity turns bosses.json into attribute base values and a boss-bar name.
 * The tests start with no config and rewrite the file between reads. createAttributes is built
 * again after each write, so each result reflects the file as it stands, and a live boss takes up
 * a new display name within one tick.
 */
package com.meltevel.remnants.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config rules that the boss's stats and boss bar rest on: unset values, the caller's fallbacks and floors, changes picked up live. */
class ConfigRulesTest {
    @TempDir
    static Path gameDir;
    static Launcher game;
    static Path file;
    /**
     * Counts the writes so that each one's modification time lies a further second ahead.
     */
    static long written;

    @BeforeAll
    static void start() {
        // No config is written before the start, so a test can begin with the file absent.
        game = Launcher.start("neoforge", gameDir);
        file = gameDir.resolve("config/remnant/bosses.json");
    }

    /** Each write gets a later modification time, so the library sees the change. */
    static void write(String json) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // Each write pushes the timestamp 1, 2, 3 and more seconds past the clock. Two writes
        // within one millisecond still differ, and the time never goes backwards.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + ++written * 1000));
    }

    @Test
    void unsetAndStoredValuesFollowTheCallersRules() throws IOException {
        // With no file, the base values are the code's fallbacks, 1300 health and 48 damage.
        Files.deleteIfExists(file);
        AttributeSupplier unset = BoneTyrantEntity.createAttributes().build();
        assertEquals(1300, unset.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(48, unset.getBaseValue(Attributes.ATTACK_DAMAGE));

        // 650 and 24 are read as 1300 and 48; 1.0 is unset (but for knockback_resistance); values are floored.
        write("{\"bone_tyrant\": {\"health\": 650, \"damage\": 1.0, \"movement_speed\": 0.1, \"knockback_resistance\": 1.0}}");
        AttributeSupplier stored = BoneTyrantEntity.createAttributes().build();
        assertEquals(1300, stored.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(48, stored.getBaseValue(Attributes.ATTACK_DAMAGE));
        // The movement-speed floor is 0.28, so 0.1 reads as 0.28.
        assertEquals(0.28, stored.getBaseValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1.0, stored.getBaseValue(Attributes.KNOCKBACK_RESISTANCE));
        // Health 100 is raised to the floor of 180. Damage 24 reads as 48 again, and a knockback
        // resistance of 0.5 is kept.
        write("{\"bone_tyrant\": {\"health\": 100, \"damage\": 24, \"knockback_resistance\": 0.5}}");
        AttributeSupplier changed = BoneTyrantEntity.createAttributes().build();
        assertEquals(180, changed.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(48, changed.getBaseValue(Attributes.ATTACK_DAMAGE));
        assertEquals(0.5, changed.getBaseValue(Attributes.KNOCKBACK_RESISTANCE));
    }

    @Test
    void aChangedDisplayNameShowsOnALiveBoss() throws IOException {
        // An empty boss object leaves display_name unset, so the bar shows the fallback name.
        write("{\"bone_tyrant\": {}}");
        BoneTyrantEntity boss = ModEntities.BONE_TYRANT.get().create(game.level());
        boss.moveTo(0.5, 1, 8.5, 0, 0);
        game.level().addFreshEntity(boss);
        game.tick(1);
        assertEquals("The Bone Tyrant", game.player().connection.bossBars().getFirst().getName().getString());
        // The rewrite alone, with no new boss, renames the live bar after one tick.
        write("{\"bone_tyrant\": {\"display_name\": \"Bone King\"}}");
        game.tick(1);
        assertEquals("Bone King", game.player().connection.bossBars().getFirst().getName().getString());
    }
}
