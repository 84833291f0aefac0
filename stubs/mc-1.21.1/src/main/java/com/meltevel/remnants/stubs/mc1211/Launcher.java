// Part of the Minecraft 1.21.1 stand-in: starts a part the way its loader does and runs a server with one player.
package com.meltevel.remnants.stubs.mc1211;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

/**
 * What the loader and the game do to start a mod, as a library: {@link #start} boots the loader named
 * {@code fabric} or {@code neoforge}, makes a server with a stone floor and one joined player, and returns
 * a handle to tick it and run console commands. One start per JVM, as registries cannot be refilled.
 */
public final class Launcher {
    private static boolean started;

    private final Loader loader;
    private final MinecraftServer server;
    private final ServerPlayer player;

    private Launcher(Loader loader, MinecraftServer server, ServerPlayer player) {
        this.loader = loader;
        this.server = server;
        this.player = player;
    }

    public static synchronized Launcher start(String loaderName, Path gameDir) {
        if (started) throw new IllegalStateException("The game was already started in this JVM");
        started = true;
        Bootstrap.bootStrap();
        Loader loader = switch (loaderName) {
            case "fabric" -> FabricBoot.boot(gameDir);
            case "neoforge" -> NeoForgeBoot.boot(gameDir);
            default -> throw new IllegalArgumentException("Unknown loader " + loaderName + " (fabric or neoforge)");
        };
        MinecraftServer server = new MinecraftServer(gameDir, loader);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("config"));
        ServerLevel level = server.overworld();
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.moveTo(0.5, 1.0, 0.5, 0, 0);
        player.setOnGround(true);
        server.getPlayerList().placeNewPlayer(player);
        Payloads.setLocalPlayer(player, false);
        loader.serverStarted(server);
        return new Launcher(loader, server, player);
    }

    public Loader loader() { return loader; }
    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.overworld(); }
    public ServerPlayer player() { return player; }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Runs a console command and returns what it printed. */
    public String run(String command) {
        String[] words = command.trim().split("\\s+");
        return switch (words[0]) {
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                tick(n);
                yield "Ticked " + n + " (game time " + level().getGameTime() + ")";
            }
            case "list" -> "Players: " + server.getPlayerList().getPlayers().stream()
                    .map(p -> p.getGameProfile().getName()).collect(Collectors.joining(", "));
            case "give" -> {
                if (words.length < 2) yield "Usage: give <item> [count]";
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                if (item == null) yield "Unknown item " + words[1];
                ItemStack stack = new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1);
                String given = stack.toString();
                player.getInventory().add(stack);
                yield "Gave " + given + " to " + player.getGameProfile().getName();
            }
            case "kill" -> WorldCommands.kill(this, words);
            case "tp" -> WorldCommands.teleport(this, words);
            case "stop" -> {
                stop();
                yield "Stopping the server";
            }
            case "help" -> "Commands: tick [n], list, give <item> [count], kill <targets>, tp [<targets>] <x> <y> <z>, stop";
            default -> "Unknown command: " + words[0];
        };
    }

    public void stop() { server.stopServer(); }

    /**
     * Starts the loader named by the first argument (or {@code -Dloader}), in the folder {@code -Dgame.dir}
     * (default {@code run}), ticks 20 times a second and runs the commands read from standard input.
     */
    public static void main(String[] args) throws InterruptedException {
        String loader = args.length > 0 ? args[0] : System.getProperty("loader", "fabric");
        Launcher game = start(loader, Path.of(System.getProperty("game.dir", "run")).toAbsolutePath());
        System.out.println("Server started on " + game.loader.name() + "; type help for commands");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException ignored) {
                // Standard input closed: stop below.
            }
            lines.add("stop");
        }, "Server console");
        reader.setDaemon(true);
        reader.start();
        while (game.server.isRunning()) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) game.tick(1);
            else if (!line.isBlank()) System.out.println(game.run(line));
        }
    }

}
