package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** A shooting range: a game whose shots fly exactly where they are aimed, with guns, pigs and the payloads a player got. */
final class Range {
    private static int sequence;

    private Range() {}

    /**
     * Starts the loader with no spread and every shallow hit ricocheting: with the player's client, or as a
     * dedicated server whose payloads the tests send as a client would.
     */
    static Launcher open(String loader, Path dir, boolean client) {
        try {
            Path file = dir.resolve("config/remnants_ballistics-server.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[handling]\n\tspreadMultiplier = 0.0\n[blocks]\n\tricochetChance = 1.0\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return client ? Launcher.start(loader, dir) : Launcher.startServer(loader, dir);
    }

    /** Puts a loaded gun in a hotbar slot (1-9), picks it with the slot key and waits out the equip delay. */
    static ItemStack equip(Launcher game, int slot, WeaponDefinition def, int ammo) {
        ItemStack gun = new ItemStack(ModItems.gun(def));
        GunData.setAmmo(gun, ammo);
        game.player().getInventory().setItem(slot - 1, gun);
        game.run("slot " + slot);
        game.tick(10);
        return gun;
    }

    /** Turns the player's view, as the look key does, to height y on a pig ahead; returns the pitch. */
    static float look(Launcher game, Pig pig, double y) {
        float pitch = pitchAt(game.player(), pig, y);
        game.run("look 0 " + pitch);
        return pitch;
    }

    /** A value of the camera the last frame was drawn with: {@code fov} or {@code roll}. */
    static double camera(Launcher game, String value) {
        Matcher m = Pattern.compile(value + " (-?[0-9.]+)").matcher(game.run("frame"));
        if (!m.find()) throw new AssertionError("no camera in the frame");
        return Double.parseDouble(m.group(1));
    }

    /** The largest camera roll, frame by frame, until it passes 0.1 or the shake is over (it swings through zero and fades in real time). */
    static double shake(Launcher game) {
        double largest = Math.abs(camera(game, "roll"));
        while (largest < 0.1 && ClientGunHandler.shakeRoll() != 0F) {
            game.client().renderFrame();
            largest = Math.max(largest, Math.abs(camera(game, "roll")));
        }
        return largest;
    }

    static ItemStack hold(ServerPlayer player, int slot, WeaponDefinition def, int ammo) {
        ItemStack gun = new ItemStack(ModItems.gun(def));
        GunData.setAmmo(gun, ammo);
        player.getInventory().setItem(slot, gun);
        player.getInventory().selected = slot;
        return gun;
    }

    /** A pig standing on a block of stone (the range's floor is small). */
    static Pig pig(ServerLevel level, double x, double z) {
        level.setBlockAndUpdate(BlockPos.containing(x, 0, z), Blocks.STONE.defaultBlockState());
        Pig pig = EntityType.PIG.create(level);
        pig.moveTo(x, 1, z, 0, 0);
        level.addFreshEntity(pig);
        return pig;
    }

    static ServerPlayer join(Launcher game, String name, double x, double z) {
        game.level().setBlockAndUpdate(BlockPos.containing(x, 0, z), Blocks.STONE.defaultBlockState());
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
