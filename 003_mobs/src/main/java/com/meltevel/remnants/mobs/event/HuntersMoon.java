package com.meltevel.remnants.mobs.event;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.config.LevelsConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.mob.WorldTime;
import com.meltevel.remnants.mobs.network.Network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.storage.LevelResource;

import org.jspecify.annotations.Nullable;

/**
 * "Hunter's Moon" — a random world event on full-Moon nights.
 *
 * <p>Each full-Moon night has a configured chance to start the event, which
 * then lasts until the following sunrise.</p>
 *
 * <p>State is persisted in the world save, and moons are rolled exactly once
 * per Minecraft day. The chance decides whether that Moon gets a Hunter's
 * Moon; if it does not, that Moon also does not reroll later in the night.</p>
 */
public final class HuntersMoon {
    /** Whether a moon is currently active. */
    private static boolean active;
    /** Game time at which the current moon's event started. */
    private static long startTime;
    /** Game time at which the current moon's event will end — at sunrise. */
    private static long endTime;
    /** Minecraft day whose full-Moon roll has already happened. */
    private static long rolledDay = Long.MIN_VALUE;
    /** {@code remnant_mobs.json} in the world folder, or {@code null}. */
    private static @Nullable Path file;

    private HuntersMoon() {
    }

    /** Whether a Hunter's Moon is currently active. */
    public static boolean active() {
        return active;
    }

    /**
     * Whether the moon applies in {@code level}.
     * Fixed-time dimensions are exempt.
     */
    public static boolean affects(ServerLevel level) {
        return active && !level.dimensionType().hasFixedTime();
    }

    /** Load persisted state for this save. */
    public static void load(MinecraftServer server) {
        // Reset first, because these statics outlive a single save; a world with no file, or an
        // unreadable one, then starts with no moon and no rolled day.
        active = false;
        rolledDay = Long.MIN_VALUE;
        file = server.getWorldPath(LevelResource.ROOT).resolve("remnant_mobs.json");
        try {
            if (Files.exists(file)) {
                JsonObject o = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                // Missing keys fall back to no moon, times 0 and a rolledDay of Long.MIN_VALUE, so
                // the current day can still roll.
                active = o.has("moon_active") && o.get("moon_active").getAsBoolean();
                startTime = o.has("moon_start") ? o.get("moon_start").getAsLong() : 0L;
                endTime = o.has("moon_end") ? o.get("moon_end").getAsLong() : 0L;
                rolledDay = o.has("moon_rolled_day") ? o.get("moon_rolled_day").getAsLong() : Long.MIN_VALUE;
            }
        } catch (IOException | RuntimeException e) {
            // A bad or unreadable file is only logged, and the server keeps running.
            RemnantMobs.LOG.warn("Could not read {}: {}", file, e.toString());
        }
    }

    /** Flush state at server stop. */
    public static void unload() {
        // Save while the state is still set; clearing the file afterwards turns later saves into
        // no-ops until the next load.
        save();
        active = false;
        file = null;
    }

    private static void save() {
        if (file == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("moon_active", active);
        o.addProperty("moon_start", startTime);
        o.addProperty("moon_end", endTime);
        o.addProperty("moon_rolled_day", rolledDay);
        try {
            // The whole file is rewritten with all four keys each time.
            Files.writeString(file, o.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            RemnantMobs.LOG.warn("Could not write {}: {}", file, e.toString());
        }
    }

    // -------------------------------------------------------------------------
    // The driver
    // -------------------------------------------------------------------------

    /**
     * Rolls for a moon once per full-Moon night and ends an active one at
     * sunrise, when time runs backwards, or when the event is disabled.
     */
    public static void tick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        LevelsConfig c = RemnantsConfig.levels();
        long time = WorldTime.time(overworld);

        if (active) {
            // time < startTime catches the clock being set back before the event began; time >=
            // endTime is sunrise.
            if (!c.moonEnabled || time >= endTime || time < startTime) {
                stop(server, true);
            }
            // No new roll can happen while an event is running.
            return;
        }
        if (!c.moonEnabled || !WorldTime.night(overworld) || !WorldTime.fullMoon(overworld)) return;

        long day = WorldTime.dayIndex(overworld);
        // Saved even after a failed roll, so a restart later in the same night does not roll that
        // Moon again.
        if (rolledDay == day) return;
        rolledDay = day;
        // nextDouble is in [0, 1): a chance of 0 never starts the event, and 1 or more always
        // does.
        if (overworld.getRandom().nextDouble() < c.moonChance) {
            start(server);
        } else {
            save();
        }
    }

    /**
     * Start the event now. The event runs until the nearest following sunrise.
     */
    public static void start(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        long time = WorldTime.time(overworld);
        long day = WorldTime.dayIndex(overworld);
        int timeOfDay = WorldTime.timeOfDay(overworld);

        active = true;
        startTime = time;
        // Sunrise (tick 23000) of this day, or of the next one if it has already passed
        endTime = day * WorldTime.DAY + 23000L + (timeOfDay >= 23000 ? WorldTime.DAY : 0);
        // A manual start also uses up this day's roll, so the event cannot trigger again after it
        // ends early.
        rolledDay = day;
        save();

        // Title card, sound and chat line for players outside fixed-time dimensions
        Component title = Component.translatable("event.remnant_mobs.hunters_moon.title")
                .withStyle(ChatFormatting.DARK_RED);
        Component subtitle = Component.translatable("event.remnant_mobs.hunters_moon.subtitle")
                .withStyle(ChatFormatting.GOLD);
        Component chat = Component.translatable("event.remnant_mobs.hunters_moon.chat")
                .withStyle(ChatFormatting.RED);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Every player is synced, including those in fixed-time dimensions; only the feedback
            // is skipped for them.
            Network.syncPlayer(player);
            if (player.level().dimensionType().hasFixedTime()) continue;
            Feedback.title(player, title, subtitle, 20, 70, 30);
            Feedback.sound(player, ModContent.MOON_RISE.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
            player.sendSystemMessage(chat);
        }
        RemnantMobs.LOG.info("A Hunter's Moon rises");
    }

    /**
     * End the event now. {@code announce} sets whether players outside
     * fixed-time dimensions get a quiet end notice.
     */
    public static void stop(MinecraftServer server, boolean announce) {
        // Stopping twice is harmless: only the first call saves and notifies.
        if (!active) return;
        active = false;
        save();
        Component message = Component.translatable("event.remnant_mobs.hunters_moon.end")
                .withStyle(ChatFormatting.GRAY);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Network.syncPlayer(player);
            if (announce && !player.level().dimensionType().hasFixedTime()) {
                Feedback.actionBar(player, message);
            }
        }
    }

    /** The remaining length of the current event in ticks, or {@code 0}. */
    public static long remaining(MinecraftServer server) {
        // Clamped because time can pass endTime before the next tick stops the event.
        return active ? Math.max(0, endTime - WorldTime.time(server.overworld())) : 0;
    }
}
