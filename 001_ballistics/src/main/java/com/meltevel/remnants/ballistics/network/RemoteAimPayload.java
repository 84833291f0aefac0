package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C — replicates a player's aim/charge flags. */
public record RemoteAimPayload(int entityId, boolean aiming, boolean charging)
        implements class_8710 {

    public static final class_8710.class_9154<RemoteAimPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("remote_aim"));

    /**
     * Encoded as entityId, aiming, then charging. The two booleans are told apart only by
     * position, so swapping them in one method silently swaps the flags.
     */
    public static final class_9139<class_2540, RemoteAimPayload> STREAM_CODEC =
            class_9139.method_56438(RemoteAimPayload::write, RemoteAimPayload::new);

    private RemoteAimPayload(class_2540 buf) {
        this(buf.method_10816(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(class_2540 buf) {
        buf.method_10804(entityId);
        buf.method_52964(aiming);
        buf.method_52964(charging);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
