// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.bus.api.Event;

/** Fired when the client's connection to a server changes. */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client leaves the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        private final ClientPacketListener connection;

        public LoggingOut(ClientPacketListener connection) {
            this.connection = connection;
        }
    }
}
