/*
 * Answers the platform questions from FML's loader state and NeoForge's hooks; only
 * isPhysicalClient uses the dist read at construction.
 */
package com.meltevel.remnants.ballistics.neoforge.platform;

import com.meltevel.remnants.ballistics.platform.services.IPlatformHelper;
import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.Nullable;

/** NeoForge {@link IPlatformHelper}, backed by FML and NeoForge's hooks. */
public final class NeoForgePlatformHelper implements IPlatformHelper {

    /**
     * Read when Services.load builds this class; where FML is absent this throws and Services.load
     * tries the next listed implementation.
     */
    private final Dist dist = FMLLoader.getDist();

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Development means FML is not running in production.
        return !FMLLoader.isProduction();
    }

    @Override
    public boolean isPhysicalClient() {
        return dist.isClient();
    }

    @Override
    public CreativeModeTab.Builder creativeTabBuilder(@Nullable ResourceKey<CreativeModeTab> parent) {
        CreativeModeTab.Builder builder = CreativeModeTab.builder();
        // With a parent, the tab is placed after it; a null parent leaves the builder as vanilla
        // makes it.
        return parent == null ? builder : builder.withTabsBefore(parent);
    }

    @Override
    public boolean cancelProjectileImpact(Projectile projectile, HitResult result) {
        // True when a listener cancelled the impact, which makes VoidOrbEntity skip onHit and fly
        // on.
        return EventHooks.onProjectileImpact(projectile, result);
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level, GameProfile profile) {
        return FakePlayerFactory.get(level, profile);
    }
}
