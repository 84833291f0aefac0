package com.meltevel.remnants.mobs.network;

import com.meltevel.remnants.mobs.RemnantMobs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * S2C, sent to one player - the player's difficulty reading, for the HUD. Sent only on change; when meter syncing is off the player
 * gets one final "hidden" reading so a client can't be left rendering a stale bar.
 */
public record DifficultyPayload(int percent, int level, int night) implements CustomPacketPayload {
    /**
     * The percent is sent shifted by one so HIDDEN's -1 travels as 0; write and read must keep
     * that shift paired.
     */
    public static final Type<DifficultyPayload> TYPE = new Type<>(RemnantMobs.id("difficulty"));
    public static final StreamCodec<FriendlyByteBuf, DifficultyPayload> CODEC = CustomPacketPayload.codec(DifficultyPayload::write, DifficultyPayload::read);

    /** A hidden reading - the "no meter to show" signal. */
    public static final DifficultyPayload HIDDEN = new DifficultyPayload(-1, 0, 0);

    private void write(FriendlyByteBuf buf) {
        // A VarInt takes five bytes for any negative number, so the +1 keeps the hidden reading at
        // one byte.
        buf.writeVarInt(percent + 1);
        buf.writeVarInt(level);
        buf.writeVarInt(night);
    }

    /**
     * Fields must be read in exactly the order write() sends them.
     */
    private static DifficultyPayload read(FriendlyByteBuf buf) {
        return new DifficultyPayload(buf.readVarInt() - 1, buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
