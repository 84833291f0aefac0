/*
 * Carries one remnant mob's level, rank, trait mask, flags, seed, attack damage and armor from
 * server to client, keyed by entity id; Network.info builds it, and the codec writes and reads the
 * fields in one fixed order.
 */
package com.meltevel.remnants.mobs.network;

import com.meltevel.remnants.mobs.RemnantMobs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S2C when a remnant is synced or starts being tracked. */
public record MobInfoPayload(int entityId, int level, int rank, int traits, int flags, long seed, float damage, float armor)
        implements CustomPacketPayload {

    public static final Type<MobInfoPayload> TYPE = new Type<>(RemnantMobs.id("mob_info"));

    public static final StreamCodec<FriendlyByteBuf, MobInfoPayload> CODEC =
            CustomPacketPayload.codec(MobInfoPayload::write, MobInfoPayload::read);

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        // Shifted by one so the -1 "no remnant data" level from Network.info is written as VarInt
        // 0, a single byte; read subtracts the one back.
        buf.writeVarInt(level + 1);
        buf.writeByte(rank);
        buf.writeVarInt(traits);
        buf.writeVarInt(flags);
        buf.writeLong(seed);
        buf.writeFloat(damage);
        buf.writeFloat(armor);
    }

    /**
     * Fields must be read in exactly the order write puts them, or every later value is misparsed.
     */
    private static MobInfoPayload read(FriendlyByteBuf buf) {
        return new MobInfoPayload(buf.readVarInt(), buf.readVarInt() - 1, buf.readByte(), buf.readVarInt(), buf.readVarInt(),
                buf.readLong(), buf.readFloat(), buf.readFloat());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
