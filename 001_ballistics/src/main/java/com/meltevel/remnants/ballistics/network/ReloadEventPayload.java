package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.combat.ReloadPhase;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C — a shooter entering a reload phase.
 *
 * @param entityId      Shooter.
 * @param phase         Phase entered.
 * @param durationTicks Reload length in ticks.
 * @param empty         Whether the magazine was empty.
 */
public record ReloadEventPayload(int entityId, ReloadPhase phase, int durationTicks, boolean empty)
        implements class_8710 {

    public static final class_8710.class_9154<ReloadEventPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("reload_event"));

    public static final class_9139<class_2540, ReloadEventPayload> STREAM_CODEC =
            class_9139.method_56438(ReloadEventPayload::write, ReloadEventPayload::new);

    /**
     * Field order on the wire: entityId, phase, durationTicks, empty.
     */
    private ReloadEventPayload(class_2540 buf) {
        this(buf.method_10816(), ReloadPhase.byId(buf.readByte()), buf.method_10816(), buf.readBoolean());
    }

    private void write(class_2540 buf) {
        buf.method_10804(entityId);
        // The phase goes out as its ordinal in one byte and comes back through ReloadPhase.byId
        // from a signed byte. Both sides need the same constant order, and ordinals must stay
        // below 128 to read back unchanged.
        buf.method_52997(phase.ordinal());
        buf.method_10804(durationTicks);
        buf.method_52964(empty);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
