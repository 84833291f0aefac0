// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.network;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/** A player's connection; what it sent to the client is kept, decoded, in {@link #sent()}. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<CustomPacketPayload> sent = new ArrayList<>();
    private final List<BossEvent> bossBars = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void send(CustomPacketPayload payload) { sent.add(Payloads.sendToClient(player, payload)); }

    public List<CustomPacketPayload> sent() { return sent; }

    /** The boss bars the client was told to show, in the order they were added. */
    public List<BossEvent> bossBars() { return bossBars; }
}
