package com.meltevel.remnants.ballistics.fabric.client;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;

/**
 * Exists only to give a plain reload listener the id that Fabric's ResourceManagerHelper requires.
 * All reload behaviour comes from the delegate.
 */
record IdentifiedReloadListener(class_2960 id, class_3302 delegate)
        implements IdentifiableResourceReloadListener {

    @Override
    public class_2960 getFabricId() {
        return id;
    }

    @Override
    public CompletableFuture<Void> method_25931(class_3302.class_4045 barrier, class_3300 manager,
            class_3695 prepareProfiler, class_3695 applyProfiler,
            Executor backgroundExecutor, Executor gameExecutor) {
        // All arguments are passed through unchanged, so barrier and executor handling stay
        // entirely with the delegate.
        return delegate.method_25931(barrier, manager, prepareProfiler, applyProfiler, backgroundExecutor, gameExecutor);
    }

    @Override
    public String method_22322() {
        return delegate.method_22322();
    }
}
