// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public interface Context {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

    /** The handler gets each payload of the type that the client receives. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        com.meltevel.remnants.stubs.mc261.Net.handle(type.id(), payload -> handler.receive((T) payload, null));
        return true;
    }
}
