// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().name().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Operators run commands at level 4, other players at 0. */
    public void op(GameProfile profile) { ops.add(profile.id()); }
    public void deop(GameProfile profile) { ops.remove(profile.id()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.id()); }

    /** Joins a player to the server and to its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addPlayer(player);
    }

    /**
     * A new player entity for the same profile, on a new connection to the same client, at the overworld spawn, handed what
     * the loaders copy over; alive is false after a death.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfile());
        fresh.connection.getConnection().remoteChannels().addAll(old.connection.getConnection().remoteChannels());
        BlockPos spawn = server.overworld().getRespawnData().pos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        com.meltevel.remnants.stubs.mc261.Loader.current().playerClone(old, fresh, alive);
        remove(old);
        placeNewPlayer(fresh);
        return fresh;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.level().removeEntity(player);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : players) {
            if (overlay) p.sendOverlayMessage(message); else p.sendSystemMessage(message);
        }
    }
}
