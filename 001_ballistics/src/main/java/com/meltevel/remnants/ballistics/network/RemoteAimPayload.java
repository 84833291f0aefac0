/*
 * Replicates another player's aim and charge flags to clients, keyed by entity id. Encoding is a
 * VarInt id followed by two booleans, and the buffer constructor reads them back in the same
 * order.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S2C — replicates a player's aim/charge flags. */
public record RemoteAimPayload(int entityId, boolean aiming, boolean charging)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RemoteAimPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("remote_aim"));

    public static final StreamCodec<FriendlyByteBuf, RemoteAimPayload> STREAM_CODEC =
            StreamCodec.ofMember(RemoteAimPayload::write, RemoteAimPayload::new);

    private RemoteAimPayload(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        // aiming is written before charging; reversing the order on one side alone would swap the
        // two flags on the client.
        buf.writeBoolean(aiming);
        buf.writeBoolean(charging);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
