package com.meltevel.remnants.mobs.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

import org.jspecify.annotations.Nullable;

/**
 * Turns a boss tier instance into the actual mob. A third party registering its own bosses fully
 * owns spawning them.
 */
@FunctionalInterface
public interface BossTier {
    /**
     * Place the mob at {@code pos}. Return it, or null when {@code pos} was unusable.
     */
    @Nullable Mob spawn(ServerLevel level, ServerPlayer anchor, BlockPos pos, String instanceId);
}
