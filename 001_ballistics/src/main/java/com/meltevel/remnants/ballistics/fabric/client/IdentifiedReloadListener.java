/*
 * Wraps a vanilla reload listener so Fabric's ResourceManagerHelper can register it under an id.
 * All reload work and the listener's name pass straight through to the delegate.
 */
package com.meltevel.remnants.ballistics.fabric.client;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Fabric requires an identifiable listener, which plain vanilla listeners are not.
 */
record IdentifiedReloadListener(ResourceLocation id, PreparableReloadListener delegate)
        implements IdentifiableResourceReloadListener {

    @Override
    public ResourceLocation getFabricId() {
        return id;
    }

    @Override
    public CompletableFuture<Void> reload(PreparableReloadListener.PreparationBarrier barrier, ResourceManager manager,
            ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler,
            Executor backgroundExecutor, Executor gameExecutor) {
        // Forwards every argument unchanged, so the delegate's preparation and apply stages run as
        // they would without the wrapper.
        return delegate.reload(barrier, manager, prepareProfiler, applyProfiler, backgroundExecutor, gameExecutor);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }
}
