package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S — the weapon inputs: reload, fire-mode toggle, aim, charge.
 */
public record WeaponActionPayload(Action action, int slot, boolean flag) implements class_8710 {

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

    public static final class_8710.class_9154<WeaponActionPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("weapon_action"));

    /**
     * Action is written as an enum constant, so both sides need the same Action constants in the
     * same order. flag is described only for AIM and CHARGE, yet it is sent for every action.
     */
    public static final class_9139<class_2540, WeaponActionPayload> STREAM_CODEC =
            class_9139.method_56438(WeaponActionPayload::write, WeaponActionPayload::new);

    private WeaponActionPayload(class_2540 buf) {
        this(buf.method_10818(Action.class), buf.method_10816(), buf.readBoolean());
    }

    private void write(class_2540 buf) {
        buf.method_10817(action);
        buf.method_10804(slot);
        buf.method_52964(flag);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
