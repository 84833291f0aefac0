package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C — confirms that the player's shot landed. */
public record HitConfirmPayload(boolean headshot, boolean kill, float damage) implements class_8710 {

    public static final class_8710.class_9154<HitConfirmPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("hit_confirm"));

    /**
     * Read order mirrors write: headshot, kill, then damage. Adding a field means changing the
     * constructor and write together.
     */
    public static final class_9139<class_2540, HitConfirmPayload> STREAM_CODEC =
            class_9139.method_56438(HitConfirmPayload::write, HitConfirmPayload::new);

    private HitConfirmPayload(class_2540 buf) {
        this(buf.readBoolean(), buf.readBoolean(), buf.readFloat());
    }

    private void write(class_2540 buf) {
        buf.method_52964(headshot);
        buf.method_52964(kill);
        buf.method_52941(damage);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
