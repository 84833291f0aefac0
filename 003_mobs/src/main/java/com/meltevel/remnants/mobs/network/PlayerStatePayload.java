/*
 * Per-player HUD snapshot: hunter level, the ras flag, whether the Hunter's Moon is active, and
 * the Lens threat reading with its range and structure value. Network.syncPlayer compares it by
 * record equality and sends it only when it differs from the last one sent.
 */
package com.meltevel.remnants.mobs.network;

import com.meltevel.remnants.mobs.RemnantMobs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PlayerStatePayload(int hunterLevel, boolean ras, boolean moon,
        int threat, int rangeMin, int rangeMax, int structure) implements CustomPacketPayload {

    public static final Type<PlayerStatePayload> TYPE = new Type<>(RemnantMobs.id("player_state"));

    public static final StreamCodec<FriendlyByteBuf, PlayerStatePayload> CODEC =
            CustomPacketPayload.codec(PlayerStatePayload::write, PlayerStatePayload::read);

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(hunterLevel + 1);
        buf.writeBoolean(ras);
        buf.writeBoolean(moon);
        // threat is -1 when no Lens is held, so it gets the same +1 shift as hunterLevel and stays
        // a one-byte VarInt; the range and structure are then 0 and are sent unshifted.
        buf.writeVarInt(threat + 1);
        buf.writeVarInt(rangeMin);
        buf.writeVarInt(rangeMax);
        buf.writeVarInt(structure);
    }

    /**
     * Reads mirror write's order and undo both +1 shifts.
     */
    private static PlayerStatePayload read(FriendlyByteBuf buf) {
        return new PlayerStatePayload(buf.readVarInt() - 1, buf.readBoolean(), buf.readBoolean(),
                buf.readVarInt() - 1, buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
