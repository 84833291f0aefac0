/*
 * Sends a single 64-bit seed from server to client, written and read as a fixed eight-byte long so
 * every bit of the value arrives unchanged.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S2C — the shooter's seed, sent by the server. */
public record ShooterSeedPayload(long seed) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShooterSeedPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("shooter_seed"));

    public static final StreamCodec<FriendlyByteBuf, ShooterSeedPayload> STREAM_CODEC =
            StreamCodec.ofMember(ShooterSeedPayload::write, ShooterSeedPayload::new);

    private ShooterSeedPayload(FriendlyByteBuf buf) {
        this(buf.readLong());
    }

    private void write(FriendlyByteBuf buf) {
        // A plain long keeps the size at eight bytes for any seed, including negative ones, which
        // a VarLong would stretch to ten bytes.
        buf.writeLong(seed);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
