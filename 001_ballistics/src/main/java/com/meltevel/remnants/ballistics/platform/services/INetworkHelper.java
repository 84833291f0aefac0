package com.meltevel.remnants.ballistics.platform.services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Sends packet payloads through the platform's networking: to the server, or to players on the
 * server side.
 */
public interface INetworkHelper {

    /** Sends a payload to the server. */
    void sendToServer(CustomPacketPayload payload);

    /** Sends a payload to one player. */
    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /** Sends a payload to the players within range of the position, optionally leaving one out. */
    void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer except, double x, double y,
            double z, double range, CustomPacketPayload payload);

    /** Sends a payload to players tracking the entity. */
    void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload);

    /** Sends a payload to players tracking the entity and to the entity itself. */
    void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload);
}
