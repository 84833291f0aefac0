package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * C2S — a shot fired by the client.
 *
 * @param slot        Slot the shot fired from.
 * @param sequence    Client counter.
 * @param yaw         Aim yaw, degrees.
 * @param pitch       Aim pitch, degrees.
 * @param clientSpread Spread the client showed.
 */
public record FireWeaponPayload(int slot, int sequence, float yaw, float pitch, float clientSpread)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<FireWeaponPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("fire"));

    /**
     * The constructor must read exactly what write puts out, in the same order: slot and sequence,
     * then yaw, pitch and clientSpread. Swapping any two breaks decoding on the other side.
     */
    public static final StreamCodec<FriendlyByteBuf, FireWeaponPayload> STREAM_CODEC =
            StreamCodec.ofMember(FireWeaponPayload::write, FireWeaponPayload::new);

    private FireWeaponPayload(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(slot);
        buf.writeVarInt(sequence);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        buf.writeFloat(clientSpread);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
