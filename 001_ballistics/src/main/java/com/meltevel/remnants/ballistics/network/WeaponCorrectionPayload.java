package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C — the server's magazine count for a slot.
 *
 * @param slot         the slot being corrected.
 * @param ammo         the server's count.
 * @param cancelReload whether the client's reload is cancelled.
 */
public record WeaponCorrectionPayload(int slot, int ammo, boolean cancelReload)
        implements class_8710 {

    public static final class_8710.class_9154<WeaponCorrectionPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("weapon_correction"));

    /**
     * Sends slot, ammo, then cancelReload, and the constructor reads the same order. Both ints
     * share one encoding, so swapping them in one method would go undetected.
     */
    public static final class_9139<class_2540, WeaponCorrectionPayload> STREAM_CODEC =
            class_9139.method_56438(WeaponCorrectionPayload::write, WeaponCorrectionPayload::new);

    private WeaponCorrectionPayload(class_2540 buf) {
        this(buf.method_10816(), buf.method_10816(), buf.readBoolean());
    }

    private void write(class_2540 buf) {
        buf.method_10804(slot);
        buf.method_10804(ammo);
        buf.method_52964(cancelReload);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
