// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.network;

import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** A named network channel; its payload types are registered with the game's codecs. */
public final class Channel<T> {
    private final Identifier name;

    Channel(Identifier name) { this.name = name; }

    public boolean isRemotePresent(Connection connection) { return connection.remoteChannels().contains(name); }

    public void send(T payload, PacketDistributor.PacketTarget target) {
        for (ServerPlayer player : target.players()) com.meltevel.remnants.stubs.mc261.Net.send(player, (net.minecraft.network.protocol.common.custom.CustomPacketPayload) payload);
    }
}
