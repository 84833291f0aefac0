package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * S2C — the server's magazine count for a slot.
 *
 * @param slot         the slot being corrected.
 * @param ammo         the server's count.
 * @param cancelReload whether the client's reload is cancelled.
 */
public record WeaponCorrectionPayload(int slot, int ammo, boolean cancelReload)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<WeaponCorrectionPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("weapon_correction"));

    /**
     * Sends slot, ammo, then cancelReload, and the constructor reads the same order. Both ints
     * share one encoding, so swapping them in one method would go undetected.
     */
    public static final StreamCodec<FriendlyByteBuf, WeaponCorrectionPayload> STREAM_CODEC =
            StreamCodec.ofMember(WeaponCorrectionPayload::write, WeaponCorrectionPayload::new);

    private WeaponCorrectionPayload(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(slot);
        buf.writeVarInt(ammo);
        buf.writeBoolean(cancelReload);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
