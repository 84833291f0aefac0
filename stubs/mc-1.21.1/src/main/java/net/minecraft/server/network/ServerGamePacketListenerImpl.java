// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.network;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; what it sent to the client is kept, decoded, in {@link #sent()}. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void send(CustomPacketPayload payload) { sent.add(Payloads.sendToClient(player, payload)); }

    public List<CustomPacketPayload> sent() { return sent; }
}
