/*
 * Writes a server config with a valid damage and an out-of-range magazine for arx_16 before
 * booting, then checks the stats the code reads and the file as rewritten at boot.
 */
package com.meltevel.remnants.ballistics.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A value edited in the server config file reaches the code; a value out of range falls back to its default. */
class ConfigEditTest {

    @TempDir
    Path gameDir;

    @Test
    void editedServerConfigTakesEffect() throws IOException {
        Path file = gameDir.resolve("config/remnants_ballistics-server.toml");
        Files.createDirectories(file.getParent());
        // Damage 12.0 is meant to stick, and magazine 9999 is meant to be rejected.
        Files.writeString(file, "[weapons.arx_16]\n\tdamage = 12.0\n\tmagazine = 9999\n");

        Launcher.start("fabric", gameDir);

        WeaponStats stats = ServerConfig.configuredStats(Weapons.ARX_16);
        assertEquals(12.0F, stats.get(Stat.DAMAGE));
        // The rejected magazine reads back as 30.
        assertEquals(30, stats.getInt(Stat.MAGAZINE));
        String written = Files.readString(file);
        // The rewritten file must add the other sections, correct the magazine and keep the edited
        // damage; the file text is the failure message.
        assertTrue(written.contains("[combat]") && written.contains("magazine = 30") && written.contains("damage = 12.0"), written);
    }
}
