package com.meltevel.remnants.ballistics.platform.services;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.jetbrains.annotations.Nullable;

/**
 * Sends packet payloads through the platform's networking: to the server, or to players on the
 * server side.
 */
public interface INetworkHelper {

    /** Sends a payload to the server. */
    void sendToServer(class_8710 payload);

    /** Sends a payload to one player. */
    void sendToPlayer(class_3222 player, class_8710 payload);

    /** Sends a payload to the players within range of the position, optionally leaving one out. */
    void sendToPlayersNear(class_3218 level, @Nullable class_3222 except, double x, double y,
            double z, double range, class_8710 payload);

    /** Sends a payload to players tracking the entity. */
    void sendToPlayersTrackingEntity(class_1297 entity, class_8710 payload);

    /** Sends a payload to players tracking the entity and to the entity itself. */
    void sendToPlayersTrackingEntityAndSelf(class_1297 entity, class_8710 payload);
}
