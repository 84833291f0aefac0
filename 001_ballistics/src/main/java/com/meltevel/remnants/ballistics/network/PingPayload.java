package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Ping sent to the client, answered with a {@link Pong} carrying the same id.
 */
public record PingPayload(int id) implements class_8710 {

    public static final class_8710.class_9154<PingPayload> TO_CLIENT =
            new class_8710.class_9154<>(RemnantsBallistics.id("ping"));

    /**
     * Pong travels on its own type, so a reply is never confused with a ping; ModNetwork registers
     * it serverbound with Pong.STREAM_CODEC.
     */
    public static final class_8710.class_9154<Pong> TO_SERVER =
            new class_8710.class_9154<>(RemnantsBallistics.id("pong"));

    /**
     * Ping and Pong each carry only the id, encoded the same way in both directions.
     */
    public static final class_9139<class_2540, PingPayload> STREAM_CODEC =
            class_9139.method_56438(PingPayload::write, PingPayload::new);

    private PingPayload(class_2540 buf) {
        this(buf.method_10816());
    }

    private void write(class_2540 buf) {
        buf.method_10804(id);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TO_CLIENT;
    }

    /** The client's answer to a {@link PingPayload}, echoing its id. */
    public Pong pong() {
        // Echoes the id unchanged so the sender can match this reply to the ping it sent.
        return new Pong(id);
    }

    /** The reply to a ping, sent on its own type. */
    public record Pong(int id) implements class_8710 {

        public static final class_9139<class_2540, Pong> STREAM_CODEC =
                class_9139.method_56438(Pong::write, Pong::new);

        private Pong(class_2540 buf) {
            this(buf.method_10816());
        }

        private void write(class_2540 buf) {
            buf.method_10804(id);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TO_SERVER;
        }
    }
}
