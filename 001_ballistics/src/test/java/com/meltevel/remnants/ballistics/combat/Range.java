package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.stubs.mc1211.Launcher;
import com.meltevel.remnants.stubs.mc1211.Payloads;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

/** A shooting range: a game whose shots fly exactly where they are aimed, with guns, pigs and the payloads a player got. */
final class Range {
    private static int sequence;

    private Range() {}

    /** Starts the loader as a dedicated server (payloads are sent as a client would), with no spread and every shallow hit ricocheting. */
    static Launcher open(String loader, Path dir) {
        try {
            Path file = dir.resolve("config/remnants_ballistics-server.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[handling]\n\tspreadMultiplier = 0.0\n[blocks]\n\tricochetChance = 1.0\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Launcher.startServer(loader, dir);
    }

    static ItemStack hold(ServerPlayer player, int slot, WeaponDefinition def, int ammo) {
        ItemStack gun = new ItemStack(ModItems.gun(def));
        GunData.setAmmo(gun, ammo);
        player.getInventory().setItem(slot, gun);
        player.getInventory().selected = slot;
        return gun;
    }

    static Pig pig(ServerLevel level, double x, double z) {
        Pig pig = EntityType.PIG.create(level);
        pig.moveTo(x, 1, z, 0, 0);
        level.addFreshEntity(pig);
        return pig;
    }

    static ServerPlayer join(Launcher game, String name, double x, double z) {
        ServerPlayer other = new ServerPlayer(game.server(), game.level(), new GameProfile(UUID.randomUUID(), name));
        other.moveTo(x, 1, z, 0, 0);
        game.server().getPlayerList().placeNewPlayer(other);
        return other;
    }

    /** The pitch from the player's eyes down to height y on the near face of a pig standing on the z axis ahead. */
    static float pitchAt(ServerPlayer player, Pig pig, double y) {
        return (float) Math.toDegrees(Math.atan2(player.getEyeY() - y, pig.getZ() - 0.55 - player.getZ()));
    }

    /** The client's fire payload for the selected slot, straight ahead (south) at that pitch. */
    static void fire(ServerPlayer player, float pitch) {
        player.setXRot(pitch);
        Payloads.sendToServer(player, new FireWeaponPayload(player.getInventory().selected, ++sequence, 0f, pitch, 0f));
    }

    static void act(ServerPlayer player, WeaponActionPayload.Action action, boolean flag) {
        Payloads.sendToServer(player, new WeaponActionPayload(action, player.getInventory().selected, flag));
    }

    static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        return player.connection.sent().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static <T> T last(ServerPlayer player, Class<T> type) {
        return sent(player, type).getLast();
    }
}
