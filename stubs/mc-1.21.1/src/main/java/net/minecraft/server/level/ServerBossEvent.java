// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server, shown on the screens of the players it was added for. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /** The player's client gets the bar, and with it every later change of name or progress. */
    public void addPlayer(ServerPlayer player) {
        if (players.add(player) && player.connection != null) player.connection.bossBars().add(this);
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player) && player.connection != null) player.connection.bossBars().remove(this);
    }

    public void removeAllPlayers() {
        for (ServerPlayer player : Set.copyOf(players)) removePlayer(player);
    }
}
