// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.bus.EventBus;

import org.jspecify.annotations.Nullable;

public final class ClientPlayerNetworkEvent {
    private ClientPlayerNetworkEvent() {}

    /** The client leaves its world or server. */
    public record LoggingOut(@Nullable LocalPlayer getPlayer) {
        public static final EventBus<LoggingOut> BUS = EventBus.create(LoggingOut.class);
    }
}
