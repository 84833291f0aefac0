// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.network;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Sends payloads to the server or to chosen players. */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Payloads.sendFromClient(payload);
        for (CustomPacketPayload p : more) Payloads.sendFromClient(p);
    }

    /**
     * Extra payloads go out as separate packets here; NeoForge bundles a payload and its extras
     * into one packet.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        player.connection.send(payload);
        for (CustomPacketPayload p : more) player.connection.send(p);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
                                         CustomPacketPayload payload, CustomPacketPayload... more) {
        for (ServerPlayer p : level.players()) {
            if (p != excluded && p.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(p, payload, more);
        }
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        // An entity on a client-side level is silently skipped here; NeoForge throws an
        // IllegalStateException instead.
        if (entity.level() instanceof ServerLevel level) for (ServerPlayer p : level.playersTracking(entity)) sendToPlayer(p, payload, more);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        sendToPlayersTrackingEntity(entity, payload, more);
        if (entity instanceof ServerPlayer player) sendToPlayer(player, payload, more);
    }
}
