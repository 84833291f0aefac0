// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reloads from the packs: prepares, waits at the barrier for every other listener, then applies. */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
                                   ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);

    default String getName() { return getClass().getSimpleName(); }

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T prepared);
    }
}
