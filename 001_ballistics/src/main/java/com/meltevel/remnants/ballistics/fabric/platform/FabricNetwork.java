package com.meltevel.remnants.ballistics.fabric.platform;

import com.meltevel.remnants.ballistics.platform.services.INetworkHelper;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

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
    public void sendToServer(class_8710 payload) {
        // The nested class is loaded only when this method first runs, so a dedicated server can
        // load FabricNetwork without resolving ClientPlayNetworking.
        Client.send(payload);
    }

    @Override
    public void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToPlayersNear(class_3218 level, @Nullable class_3222 excluded,
                                  double x, double y, double z, double radius,
                                  class_8710 payload) {
        for (class_3222 player : PlayerLookup.around(level, new class_243(x, y, z), radius)) {
            // Excluded is compared by reference; passing null sends to every player the lookup
            // returns.
            if (player != excluded) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    @Override
    public void sendToPlayersTrackingEntity(class_1297 entity, class_8710 payload) {
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Override
    public void sendToPlayersTrackingEntityAndSelf(class_1297 entity, class_8710 payload) {
        // The entity gets its own send after the tracking lookup, so a player entity also receives
        // the payload.
        sendToPlayersTrackingEntity(entity, payload);
        if (entity instanceof class_3222 player) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** Isolates the {@link ClientPlayNetworking} call from {@link FabricNetwork}. */
    private static final class Client {
        private static void send(class_8710 payload) {
            ClientPlayNetworking.send(payload);
        }
    }
}
