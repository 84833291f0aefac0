// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * One run of the game with one loader: the mods loaded and registered, a server with its
 * dimensions, a joined player with its client, and the tick. Tests use it as a library; Launcher runs it live.
 */
public final class Game {
    private static @Nullable Game current;
    private final Path gameDir;
    private final Loader loader;
    private Set<String> modIds = Set.of();
    private MinecraftServer server;
    private ServerPlayer player;
    private Client client;
    /** The server's entity tracking: the entities each player's client is sent. */
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();

    private Game(Path gameDir, Loader loader) {
        this.gameDir = gameDir;
        this.loader = loader;
    }

    public static Game current() {
        if (current == null) throw new IllegalStateException("No game is running");
        return current;
    }

    /** Starts the game in gameDir (config/, mods/, world/) with loader fabric, forge or neoforge. */
    public static Game start(String loaderName, Path gameDir) throws IOException, ReflectiveOperationException {
        Bootstrap.bootStrap();
        Loader loader = switch (loaderName) {
            case "fabric" -> new Fabric();
            case "forge" -> new Forge();
            case "neoforge" -> new NeoForge();
            default -> throw new IllegalArgumentException("Unknown loader " + loaderName + " (fabric, forge or neoforge)");
        };
        BuiltInRegistries.removeModded();
        Net.reset();
        loader.reset();
        Game game = new Game(gameDir.toAbsolutePath(), loader);
        current = game;
        game.modIds = loader.findModIds(game.gameDir);
        loader.load(game);
        loader.loadClient(game);
        BuiltInRegistries.CREATIVE_MODE_TAB.listElements().forEach(tab -> {
            List<ItemStack> entries = new ArrayList<>(tab.value().vanillaItems());
            loader.buildTab(tab.key(), entries);
            tab.value().setDisplayItems(entries);
        });
        Files.createDirectories(game.gameDir.resolve("world"));
        game.server = new MinecraftServer(game.gameDir.resolve("world"));
        loader.registerCommands(game.server.getCommands().getDispatcher(), new CommandBuildContext());
        loader.serverStarted(game.server);
        game.player = game.join("Dev");
        game.client = new Client(game, game.player);
        return game;
    }

    /** A player joins at the overworld spawn, with a client that has the same mods. */
    public ServerPlayer join(String name) {
        ServerLevel overworld = server.overworld();
        ServerPlayer joined = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        joined.snapTo(0.5, ServerLevel.GROUND_Y, 0.5, 0, 0);
        joined.connection.getConnection().remoteChannels().addAll(Net.channels());
        server.getPlayerList().placeNewPlayer(joined);
        loader.playerJoin(joined);
        return joined;
    }

    /** A server tick, then the client's tick and frame. */
    public void tick() {
        track();
        server.tickServer();
        loader.endTick(server);
        // The client presses Respawn as soon as its player has died.
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (p.isDeadOrDying() && p.isRemoved()) {
                ServerPlayer fresh = server.getPlayerList().respawn(p, false);
                tracked.remove(p);
                if (p == player) {
                    player = fresh;
                    client = new Client(this, fresh);
                }
            }
        }
        track();
        client.tick();
    }

    /**
     * A player starts tracking an entity of its level within the type's range: the entity is sent,
     * then the loader's start-tracking event fires; it stops when the entity leaves the range or is removed.
     */
    private void track() {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Set<Entity> seen = tracked.computeIfAbsent(p, k -> new LinkedHashSet<>());
            seen.removeIf(e -> {
                if (inRange(p, e)) return false;
                p.connection.send(new ClientboundRemoveEntitiesPacket(e.getId()));
                return true;
            });
            for (Entity e : p.level().getAllEntities()) {
                if (inRange(p, e) && seen.add(e)) {
                    p.connection.send(new ClientboundAddEntityPacket(e));
                    loader.startTracking(p, e);
                }
            }
        }
    }

    private static boolean inRange(ServerPlayer player, Entity entity) {
        double range = entity.getType().clientTrackingRange() * 16.0;
        return entity != player && !entity.isRemoved() && entity.level() == player.level() && player.distanceToSqr(entity) <= range * range;
    }

    /** The players whose clients see an entity. */
    public List<ServerPlayer> trackers(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        tracked.forEach((p, seen) -> { if (seen.contains(entity)) out.add(p); });
        return out;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Runs a command line as the server console; returns its result. */
    public int command(String line) {
        return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    public void stop() {
        loader.clientDisconnect();
        loader.serverStopping(server);
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
            loader.playerLeave(p);
            server.getPlayerList().remove(p);
        }
        server.halt(false);
    }

    public Path gameDir() { return gameDir; }
    public Loader loader() { return loader; }
    public Set<String> modIds() { return modIds; }
    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }
    public Client client() { return client; }
}
