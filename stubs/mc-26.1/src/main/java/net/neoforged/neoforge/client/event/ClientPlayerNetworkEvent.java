// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client leaves its world or server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        private final @Nullable LocalPlayer player;

        public LoggingOut(@Nullable LocalPlayer player) { this.player = player; }

        public @Nullable LocalPlayer getPlayer() { return player; }
    }
}
