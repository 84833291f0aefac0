package com.meltevel.remnants.ballistics.fabric.platform;

import com.meltevel.remnants.ballistics.platform.services.IPlatformHelper;
import com.mojang.authlib.GameProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/** Fabric {@link IPlatformHelper}, backed by Fabric Loader and Fabric API. */
public final class FabricPlatformHelper implements IPlatformHelper {

    private final FabricLoader loader = FabricLoader.getInstance();

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return loader.isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return loader.isDevelopmentEnvironment();
    }

    @Override
    public boolean isPhysicalClient() {
        return loader.getEnvironmentType() == EnvType.CLIENT;
    }

    /** Fabric places mod tabs in registration order, so the parent needs no mention. */
    @Override
    public CreativeModeTab.Builder creativeTabBuilder(@Nullable ResourceKey<CreativeModeTab> parent) {
        return FabricItemGroup.builder();
    }

    /** Fabric API has no projectile impact event, so no impact is ever cancelled. */
    @Override
    public boolean cancelProjectileImpact(Projectile projectile, HitResult result) {
        return false;
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level, GameProfile profile) {
        return FakePlayer.get(level, profile);
    }
}
