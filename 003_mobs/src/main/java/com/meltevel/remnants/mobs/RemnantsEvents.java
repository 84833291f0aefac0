/*
 * Loader-neutral dispatch point for server lifecycle, tick, player and death events, passing each
 * one on to the subsystems. Server start loads the Hunter's Moon and event-night state. Server
 * stop unloads them and clears the static caches in bars, loot beams, scheduler and network. The
 * scheduler and loot beams run on every tick, and the rest of the tick work runs on every
 * twentieth tick off one shared counter.
 */
package com.meltevel.remnants.mobs;

import com.mojang.brigadier.CommandDispatcher;
import com.meltevel.remnants.mobs.command.RemnantsCommand;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.event.Scheduler;
import com.meltevel.remnants.mobs.mob.RemnantBars;
import com.meltevel.remnants.mobs.network.Network;
import com.meltevel.remnants.mobs.progression.Hearts;
import com.meltevel.remnants.mobs.reward.LootBeams;
import com.meltevel.remnants.mobs.reward.Rewards;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * The loader-independent shape of the event wiring: each loader's glue calls these methods from its
 * own event bus, converting the loader's event objects into the Minecraft types here before
 * dispatching.
 */
public final class RemnantsEvents {
    /**
     * Counts server ticks across servers in the same process; onServerStopping does not reset it.
     */
    private static int ticks;

    private RemnantsEvents() {}

    public static void onServerStarted(MinecraftServer server) {
        HuntersMoon.load(server);
        EventNights.load(server);
        if (Difficulty.traitsSuppressed()) {
            RemnantMobs.LOG.info("A mod listed in difficulty.json compat.overlap_mod_ids is installed: Remnants rolls no traits");
        }
    }

    public static void onServerStopping(MinecraftServer server) {
        HuntersMoon.unload();
        EventNights.unload();
        RemnantBars.clear();
        LootBeams.clear();
        Scheduler.clear();
        Network.clear();
    }

    public static void onServerTick(MinecraftServer server) {
        Scheduler.tick();
        LootBeams.tick(server, ticks);
        // Loot beams see the count before the increment, so the first tick passes 0; the rest of
        // the method runs when the incremented count reaches 20, 40, 60 and so on.
        if (++ticks % 20 != 0) {
            return;
        }
        HuntersMoon.tick(server);
        EventNights.tick(server);
        RemnantBars.cleanup();
        Network.syncPlayers(server);
    }

    public static void onPlayerJoin(ServerPlayer player) {
        Network.forget(player);
        Network.syncPlayer(player);
    }

    public static void onPlayerClone(ServerPlayer from, ServerPlayer to, boolean alive) {
        Hearts.copy(from, to, alive);
    }

    public static void onPlayerLeave(ServerPlayer player) {
        Network.forget(player);
    }

    public static void onLivingDeath(LivingEntity entity, DamageSource source) {
        // Only mobs in a server level give rewards; players and other living entities that are not
        // a Mob fall through.
        if (entity instanceof Mob mob && mob.level() instanceof ServerLevel level) {
            Rewards.onDeath(level, mob, source);
        }
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        RemnantsCommand.register(dispatcher, context);
    }
}
