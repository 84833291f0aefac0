// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

/** A boss bar and the players it is shown to. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) { if (players.add(player)) player.connection.send(new ClientboundBossEventPacket(getId(), name)); }
    public void removePlayer(ServerPlayer player) { if (players.remove(player)) player.connection.send(new ClientboundBossEventPacket(getId(), null)); }
    public void removeAllPlayers() { new ArrayList<>(players).forEach(this::removePlayer); }
    /** A changed name reaches the players who see the bar. */
    @Override
    public void setName(Component name) {
        if (name.getString().equals(this.name.getString())) return;
        super.setName(name);
        players.forEach(p -> p.connection.send(new ClientboundBossEventPacket(getId(), name)));
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
