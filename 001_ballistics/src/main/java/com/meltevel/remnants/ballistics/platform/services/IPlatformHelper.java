package com.meltevel.remnants.ballistics.platform.services;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Platform-specific operations implemented separately for each mod loader.
 */
public interface IPlatformHelper {

    /** The name of the current platform. */
    String getPlatformName();

    /** Whether a mod with that id is present on the current loader. */
    boolean isModLoaded(String modId);

    /** Whether the game runs in a development environment. */
    boolean isDevelopmentEnvironment();

    /** Whether the game is running on a physical client. */
    boolean isPhysicalClient();

    /**
     * Starts a creative tab builder, placed after the given tab when one is passed.
     */
    CreativeModeTab.Builder creativeTabBuilder(@Nullable ResourceKey<CreativeModeTab> parent);

    /**
     * Fires the platform's projectile impact hook.
     *
     * @return {@code true} when the impact is cancelled
     */
    boolean cancelProjectileImpact(Projectile projectile, HitResult result);

    /**
     * Builds a fake server player.
     *
     * @param level   the level the player stands in
     * @param profile the game profile the player uses
     * @return the fake player
     */
    ServerPlayer fakePlayer(ServerLevel level, GameProfile profile);
}
