/*
 * Forwards each INetworkHelper send unchanged to the matching static PacketDistributor method,
 * keeping no state beyond the dist field.
 */
package com.meltevel.remnants.ballistics.neoforge.platform;

import com.meltevel.remnants.ballistics.platform.services.INetworkHelper;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/** NeoForge {@link INetworkHelper}: each send maps onto one {@link PacketDistributor} target. */
public final class NeoForgeNetwork implements INetworkHelper {

    /** Fails where FML is not running, so the services pass this class over on another loader. */
    private final Dist dist = FMLLoader.getDist();

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // Sent from the client to the server.
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Reaches the one given player.
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer except, double x, double y,
            double z, double range, CustomPacketPayload payload) {
        // A null except sends to every player within range of the point, as VoidOrbEntity's burst
        // does.
        PacketDistributor.sendToPlayersNear(level, except, x, y, z, range, payload);
    }

    @Override
    public void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        // Players tracking the entity, not the entity itself.
        PacketDistributor.sendToPlayersTrackingEntity(entity, payload);
    }

    @Override
    public void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        // As above, plus the entity itself when it is a player.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, payload);
    }
}
