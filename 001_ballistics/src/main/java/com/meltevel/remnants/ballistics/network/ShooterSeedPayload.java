package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C — the shooter's seed, sent by the server. */
public record ShooterSeedPayload(long seed) implements class_8710 {

    public static final class_8710.class_9154<ShooterSeedPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("shooter_seed"));

    public static final class_9139<class_2540, ShooterSeedPayload> STREAM_CODEC =
            class_9139.method_56438(ShooterSeedPayload::write, ShooterSeedPayload::new);

    private ShooterSeedPayload(class_2540 buf) {
        this(buf.readLong());
    }

    /**
     * Written as a full 8-byte long and read back with readLong, so every bit of the seed reaches
     * the client unchanged.
     */
    private void write(class_2540 buf) {
        buf.method_52974(seed);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
