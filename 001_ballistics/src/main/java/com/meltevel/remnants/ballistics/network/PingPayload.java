/*
 * Round-trips an integer id between server and client. The server sends a PingPayload on the ping
 * type, and the client answers with pong(), a Pong that echoes the same id on the separate pong
 * type. ModNetwork registers the ping codec as clientbound and the Pong codec as serverbound with
 * ServerWeaponHandler::onPong, so each direction has its own type and codec.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Ping sent to the client, answered with a {@link Pong} carrying the same id.
 */
public record PingPayload(int id) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PingPayload> TO_CLIENT =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("ping"));

    public static final CustomPacketPayload.Type<Pong> TO_SERVER =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("pong"));

    public static final StreamCodec<FriendlyByteBuf, PingPayload> STREAM_CODEC =
            StreamCodec.ofMember(PingPayload::write, PingPayload::new);

    private PingPayload(FriendlyByteBuf buf) {
        // The id travels as a VarInt, so small non-negative ids take one byte, while any negative
        // id takes five.
        this(buf.readVarInt());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(id);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TO_CLIENT;
    }

    /** The client's answer to a {@link PingPayload}, echoing its id. */
    public Pong pong() {
        return new Pong(id);
    }

    /** The reply to a ping, sent on its own type. */
    public record Pong(int id) implements CustomPacketPayload {

        public static final StreamCodec<FriendlyByteBuf, Pong> STREAM_CODEC =
                StreamCodec.ofMember(Pong::write, Pong::new);

        private Pong(FriendlyByteBuf buf) {
            this(buf.readVarInt());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeVarInt(id);
        }

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            // Returning the pong type rather than the ping type is what lets the server route this
            // reply to its own handler.
            return TO_SERVER;
        }
    }
}
