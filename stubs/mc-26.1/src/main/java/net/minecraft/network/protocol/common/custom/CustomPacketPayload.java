// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {}

    interface StreamMemberEncoder<B, T> { void encode(T value, B buffer); }

    interface StreamDecoder<B, T> { T decode(B buffer); }

    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamMemberEncoder<B, T> encoder, StreamDecoder<B, T> decoder) {
        return new StreamCodec<>() {
            @Override public T decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, T value) { encoder.encode(value, buffer); }
        };
    }
}
