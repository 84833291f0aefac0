// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.network.registration;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers a mod's payload types with their codecs and handlers, under one protocol version. */
public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() { return version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Payloads.registerToServer(type, codec);
        Payloads.serverHandler(type, (payload, player) -> handler.handle(payload, () -> player));
        return this;
    }

    /** The handler runs on the client only. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Payloads.registerToClient(type, codec);
        Payloads.clientHandler(type, payload -> handler.handle(payload, Payloads::localPlayer));
        return this;
    }
}
