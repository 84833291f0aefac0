// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus on the client, to handle the payloads it receives. */
public class RegisterClientPayloadHandlersEvent extends Event {
    @FunctionalInterface
    public interface Handler<T extends CustomPacketPayload> { void handle(T payload, Object context); }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, Handler<T> handler) {
        com.meltevel.remnants.stubs.mc261.Net.handle(type.id(), payload -> handler.handle((T) payload, null));
    }
}
