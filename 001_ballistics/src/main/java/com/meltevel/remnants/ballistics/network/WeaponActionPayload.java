package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * C2S — the weapon inputs: reload, fire-mode toggle, aim, charge.
 */
public record WeaponActionPayload(Action action, int slot, boolean flag) implements CustomPacketPayload {

    public enum Action {
        /** Reload request for the weapon in {@code slot}. */
        RELOAD,
        /** Cycle fire mode. */
        CYCLE_FIRE_MODE,
        /** Aim state change; {@code flag} = aiming. */
        AIM,
        /** Charge state change; {@code flag} = charging. */
        CHARGE
    }

    public static final CustomPacketPayload.Type<WeaponActionPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("weapon_action"));

    /**
     * Action is written as an enum constant, so both sides need the same Action constants in the
     * same order. flag is described only for AIM and CHARGE, yet it is sent for every action.
     */
    public static final StreamCodec<FriendlyByteBuf, WeaponActionPayload> STREAM_CODEC =
            StreamCodec.ofMember(WeaponActionPayload::write, WeaponActionPayload::new);

    private WeaponActionPayload(FriendlyByteBuf buf) {
        this(buf.readEnum(Action.class), buf.readVarInt(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeEnum(action);
        buf.writeVarInt(slot);
        buf.writeBoolean(flag);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
