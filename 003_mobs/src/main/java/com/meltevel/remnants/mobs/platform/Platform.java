/*
 * Loader-specific services the mod calls: the config directory, mod-presence checks, payload
 * delivery to one player or to all players tracking an entity, fake-player detection and a
 * client-side check.
 */
package com.meltevel.remnants.mobs.platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public interface Platform {
    Path configDir();

    boolean isModLoaded(String modId);

    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    void sendToTracking(Entity target, CustomPacketPayload payload);

    /** Whether a ServerPlayer is in reality a fake player. */
    boolean isFakePlayer(ServerPlayer player);

    boolean isClient();
}
