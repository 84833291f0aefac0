// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        com.meltevel.remnants.stubs.mc261.Net.send(player, payload);
        // Extra payloads go out one by one here, where NeoForge wraps several payloads into one
        // bundle packet.
        for (CustomPacketPayload p : more) com.meltevel.remnants.stubs.mc261.Net.send(player, p);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        for (ServerPlayer player : com.meltevel.remnants.stubs.mc261.Net.tracking(entity)) sendToPlayer(player, payload, more);
    }
}
