package com.meltevel.remnants.ballistics.platform.services;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1676;
import net.minecraft.class_1761;
import net.minecraft.class_239;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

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
    class_1761.class_7913 creativeTabBuilder(@Nullable class_5321<class_1761> parent);

    /**
     * Fires the platform's projectile impact hook.
     *
     * @return {@code true} when the impact is cancelled
     */
    boolean cancelProjectileImpact(class_1676 projectile, class_239 result);

    /**
     * Builds a fake server player.
     *
     * @param level   the level the player stands in
     * @param profile the game profile the player uses
     * @return the fake player
     */
    class_3222 fakePlayer(class_3218 level, GameProfile profile);
}
