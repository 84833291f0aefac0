/*
 * Asserts, after a test launcher boot, that the named platform service was picked, that the mod's
 * items, blocks, menus and payloads registered, that both config files loaded and were written,
 * and that 40 server ticks send the player exactly one seed and one ping. Boot tests for each
 * loader call verify with their expected platform name.
 */
package com.meltevel.remnants.ballistics.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.ammo.AmmoItem;
import com.meltevel.remnants.ballistics.attachment.AttachmentItem;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.network.ModNetwork;
import com.meltevel.remnants.ballistics.network.PingPayload;
import com.meltevel.remnants.ballistics.network.ShooterSeedPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.stubs.mc1211.Launcher;
import com.meltevel.remnants.stubs.mc1211.Payloads;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** What a boot on either loader must have done. */
final class BootChecks {

    private BootChecks() {}

    static void verify(Launcher game, String platform, Path gameDir) {
        assertEquals(platform, Services.PLATFORM.getPlatformName());

        // Exact counts of this mod's entries, so adding or removing one means updating the number
        // here.
        assertEquals(16, count(BuiltInRegistries.ITEM, GunItem.class::isInstance));
        assertEquals(9, count(BuiltInRegistries.ITEM, AmmoItem.class::isInstance));
        assertEquals(23, count(BuiltInRegistries.ITEM, AttachmentItem.class::isInstance));
        assertEquals(2, count(BuiltInRegistries.BLOCK, b -> true));
        assertEquals(2, count(BuiltInRegistries.MENU, m -> true));
        // The assert message is the payload id that failed to register.
        ModNetwork.SERVERBOUND.forEach(e -> assertTrue(Payloads.toServerRegistered(e.type().id()), e.type().id().toString()));
        ModNetwork.CLIENTBOUND.forEach(e -> assertTrue(Payloads.toClientRegistered(e.type().id()), e.type().id().toString()));

        assertTrue(ServerConfig.SPEC.isLoaded() && CommonConfig.SPEC.isLoaded());
        // Files are looked up under the temporary game directory the launcher was started with.
        assertTrue(Files.exists(gameDir.resolve("config/remnants_ballistics-server.toml")));
        assertTrue(Files.exists(gameDir.resolve("config/remnants_ballistics-common.toml")));

        // Ticked once per server tick, the player gets one seed and, every 40 ticks, one ping.
        game.tick(40);
        // Payloads recorded by the launcher's player connection over those ticks.
        var sent = game.player().connection.sent();
        assertEquals(1, sent.stream().filter(ShooterSeedPayload.class::isInstance).count());
        assertEquals(1, sent.stream().filter(PingPayload.class::isInstance).count());
    }

    private static <T> long count(Registry<T> registry, Predicate<T> filter) {
        // Keeps only ids in the mod's namespace, so vanilla entries never count, then applies the
        // filter to each registered value.
        return registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(RemnantsBallistics.MODID))
                .map(registry::get)
                .filter(filter)
                .count();
    }
}
