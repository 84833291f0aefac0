/*
 * Tells clients that a shooter, named by entity id, has entered a reload phase, along with the
 * reload length in ticks and whether the magazine was empty. The writer and the buffer constructor
 * must keep the same field order: VarInt id, one phase byte, VarInt duration, boolean.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.combat.ReloadPhase;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * S2C — a shooter entering a reload phase.
 *
 * @param entityId      Shooter.
 * @param phase         Phase entered.
 * @param durationTicks Reload length in ticks.
 * @param empty         Whether the magazine was empty.
 */
public record ReloadEventPayload(int entityId, ReloadPhase phase, int durationTicks, boolean empty)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ReloadEventPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("reload_event"));

    public static final StreamCodec<FriendlyByteBuf, ReloadEventPayload> STREAM_CODEC =
            StreamCodec.ofMember(ReloadEventPayload::write, ReloadEventPayload::new);

    private ReloadEventPayload(FriendlyByteBuf buf) {
        // The phase is read from one byte through ReloadPhase.byId, while write sends
        // phase.ordinal(), so byId and the enum's declaration order must agree for the phase to
        // survive the trip.
        this(buf.readVarInt(), ReloadPhase.byId(buf.readByte()), buf.readVarInt(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        buf.writeByte(phase.ordinal());
        buf.writeVarInt(durationTicks);
        buf.writeBoolean(empty);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
