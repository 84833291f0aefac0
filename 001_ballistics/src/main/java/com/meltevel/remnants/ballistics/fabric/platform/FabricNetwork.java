/*
 * Implements the platform networking service on Fabric by passing payloads to Fabric's server or
 * client send calls. Multi-recipient sends first collect players through PlayerLookup, then send
 * the same payload to each one in turn.
 */
package com.meltevel.remnants.ballistics.fabric.platform;

import com.meltevel.remnants.ballistics.platform.services.INetworkHelper;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Fabric {@link INetworkHelper}: a thin wrapper over {@code ServerPlayNetworking}/{@code
 * ClientPlayNetworking} and Fabric API's {@code PlayerLookup}.
 *
 * <p>Server-bound sends are routed through {@link Client} to confine the client-only symbols to a
 * nested class.
 */
public final class FabricNetwork implements INetworkHelper {

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // Client is a separate nested class, so the JVM loads it, and with it
        // ClientPlayNetworking, only when this line first runs.
        Client.send(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded,
                                  double x, double y, double z, double radius,
                                  CustomPacketPayload payload) {
        for (ServerPlayer player : PlayerLookup.around(level, new Vec3(x, y, z), radius)) {
            // Players are compared by reference, so passing null for excluded skips no one.
            if (player != excluded) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    @Override
    public void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        for (ServerPlayer player : PlayerLookup.tracking(entity)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Override
    public void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        sendToPlayersTrackingEntity(entity, payload);
        // A player is not counted among the players tracking itself, so it gets a separate send
        // here. Non-player entities get only the tracking send above, so nobody receives the
        // payload twice.
        if (entity instanceof ServerPlayer player) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** Isolates the {@link ClientPlayNetworking} call from {@link FabricNetwork}. */
    private static final class Client {
        private static void send(CustomPacketPayload payload) {
            ClientPlayNetworking.send(payload);
        }
    }
}
