// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The players logged in to the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    /** Connects the player and puts it into its level. */
    public void placeNewPlayer(ServerPlayer player) {
        new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        server.loader().playerLoggedOut(player);
        player.discard();
        players.remove(player);
    }
}
