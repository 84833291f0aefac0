// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>(listeners -> context -> listeners.forEach(l -> l.afterTranslucent(context)));

    private WorldRenderEvents() {}

    @FunctionalInterface
    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
