package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S — a shot fired by the client.
 *
 * @param slot        Slot the shot fired from.
 * @param sequence    Client counter.
 * @param yaw         Aim yaw, degrees.
 * @param pitch       Aim pitch, degrees.
 * @param clientSpread Spread the client showed.
 */
public record FireWeaponPayload(int slot, int sequence, float yaw, float pitch, float clientSpread)
        implements class_8710 {

    public static final class_8710.class_9154<FireWeaponPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("fire"));

    /**
     * The constructor must read exactly what write puts out, in the same order: slot and sequence,
     * then yaw, pitch and clientSpread. Swapping any two breaks decoding on the other side.
     */
    public static final class_9139<class_2540, FireWeaponPayload> STREAM_CODEC =
            class_9139.method_56438(FireWeaponPayload::write, FireWeaponPayload::new);

    private FireWeaponPayload(class_2540 buf) {
        this(buf.method_10816(), buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(class_2540 buf) {
        buf.method_10804(slot);
        buf.method_10804(sequence);
        buf.method_52941(yaw);
        buf.method_52941(pitch);
        buf.method_52941(clientSpread);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
