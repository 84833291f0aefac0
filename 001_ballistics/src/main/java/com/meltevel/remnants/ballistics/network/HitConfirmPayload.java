/*
 * Carries the outcome of a player's shot from server to client: whether it was a headshot, whether
 * it killed, and the damage dealt. The codec writes two booleans and then a float, and the buffer
 * constructor reads them back in that same order.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S2C — confirms that the player's shot landed. */
public record HitConfirmPayload(boolean headshot, boolean kill, float damage) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<HitConfirmPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("hit_confirm"));

    public static final StreamCodec<FriendlyByteBuf, HitConfirmPayload> STREAM_CODEC =
            StreamCodec.ofMember(HitConfirmPayload::write, HitConfirmPayload::new);

    private HitConfirmPayload(FriendlyByteBuf buf) {
        this(buf.readBoolean(), buf.readBoolean(), buf.readFloat());
    }

    /**
     * Field order here must match the buffer constructor above; swapping the two booleans on one
     * side only would silently swap headshot and kill on the client.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeBoolean(headshot);
        buf.writeBoolean(kill);
        buf.writeFloat(damage);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
