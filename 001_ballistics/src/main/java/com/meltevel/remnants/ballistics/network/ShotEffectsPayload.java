package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.combat.BulletTracer;
import com.meltevel.remnants.ballistics.combat.ImpactType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C — the visible effects of one shot: origin, tracer points and impacts.
 */
public record ShotEffectsPayload(
        int shooterId,
        int weaponIndex,
        class_243 origin,
        int flags,
        List<Trace> traces
) implements class_8710 {

    public static final class_8710.class_9154<ShotEffectsPayload> TYPE =
            new class_8710.class_9154<>(RemnantsBallistics.id("shot_effects"));

    public static final class_9139<class_2540, ShotEffectsPayload> STREAM_CODEC =
            class_9139.method_56438(ShotEffectsPayload::write, ShotEffectsPayload::read);

    public static final int FLAG_SUPPRESSED = 1;
    public static final int FLAG_HIDE_FLASH = 2;
    public static final int FLAG_NO_TRACER  = 4;

    /**
     * Per-packet caps. The writer trims lists to these sizes and the reader rejects anything
     * larger, so both sides must share these values.
     */
    private static final int MAX_TRACES = 32;
    private static final int MAX_POINTS = 64;
    private static final int MAX_IMPACTS = 32;

    /** One bullet trace: sampled trail plus its impacts. */
    public record Trace(List<class_243> points, List<Impact> impacts) {
        /**
         * Converts a tracer result into wire form: points are passed through as they are, impacts
         * are mapped one by one.
         */
        public static Trace of(BulletTracer.Result r) {
            List<Impact> impacts = new ArrayList<>(r.impacts().size());
            for (BulletTracer.Impact i : r.impacts()) {
                impacts.add(Impact.of(i));
            }
            return new Trace(r.points(), impacts);
        }
    }

    public record Impact(class_243 pos, class_2350 face, ImpactType type, int blockStateId, boolean ricochet) {
        public static Impact of(BulletTracer.Impact i) {
            return new Impact(i.pos(), i.face(), i.type(), i.blockStateId(), i.ricochet());
        }
    }

    /**
     * True if any bit of flag is set. Flags combine, e.g. FLAG_SUPPRESSED | FLAG_NO_TRACER is 5.
     */
    public boolean has(int flag) {
        return (flags & flag) != 0;
    }

    private void write(class_2540 buf) {
        buf.method_10804(shooterId);
        buf.method_10804(weaponIndex);
        buf.method_52940(origin.field_1352);
        buf.method_52940(origin.field_1351);
        buf.method_52940(origin.field_1350);
        // Only the low byte of flags is sent, and it is read back as a signed byte, so flag bits
        // must stay within bits 0 to 6.
        buf.method_52997(flags);

        // Traces, points and impacts past the caps are dropped silently, from the end of each
        // list, so the packet always stays within what read accepts.
        int traceCount = Math.min(MAX_TRACES, traces.size());
        buf.method_10804(traceCount);
        for (int t = 0; t < traceCount; t++) {
            Trace trace = traces.get(t);
            int pointCount = Math.min(MAX_POINTS, trace.points().size());
            buf.method_10804(pointCount);
            for (int i = 0; i < pointCount; i++) {
                writeOffset(buf, trace.points().get(i));
            }
            int impactCount = Math.min(MAX_IMPACTS, trace.impacts().size());
            buf.method_10804(impactCount);
            for (int i = 0; i < impactCount; i++) {
                Impact impact = trace.impacts().get(i);
                writeOffset(buf, impact.pos());
                buf.method_52997(impact.face().method_10146());
                buf.method_52997(impact.type().ordinal());
                buf.method_10804(impact.blockStateId());
                buf.method_52964(impact.ricochet());
            }
        }
    }

    private static ShotEffectsPayload read(class_2540 buf) {
        int shooter = buf.method_10816();
        int weapon = buf.method_10816();
        class_243 origin = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
        int flags = buf.readByte();

        // Each count is checked before its ArrayList is sized, so a bad count fails decoding
        // instead of allocating a huge list.
        int traceCount = capped(buf.method_10816(), MAX_TRACES);
        List<Trace> traces = new ArrayList<>(traceCount);
        for (int t = 0; t < traceCount; t++) {
            int pointCount = capped(buf.method_10816(), MAX_POINTS);
            List<class_243> points = new ArrayList<>(pointCount);
            for (int i = 0; i < pointCount; i++) {
                points.add(readOffset(buf, origin));
            }
            int impactCount = capped(buf.method_10816(), MAX_IMPACTS);
            List<Impact> impacts = new ArrayList<>(impactCount);
            for (int i = 0; i < impactCount; i++) {
                class_243 pos = readOffset(buf, origin);
                class_2350 face = class_2350.method_10143(buf.readByte());
                ImpactType type = ImpactType.byId(buf.readByte());
                int state = buf.method_10816();
                boolean ricochet = buf.readBoolean();
                impacts.add(new Impact(pos, face, type, state, ricochet));
            }
            traces.add(new Trace(points, impacts));
        }
        return new ShotEffectsPayload(shooter, weapon, origin, flags, traces);
    }

    /** Positions are sent as float offsets from the origin. */
    private void writeOffset(class_2540 buf, class_243 pos) {
        // Offsets keep small values: with origin x = 1000.0, a point at 1012.5 travels as 12.5.
        // Points far from the origin lose precision in the float cast.
        buf.method_52941((float) (pos.field_1352 - origin.field_1352));
        buf.method_52941((float) (pos.field_1351 - origin.field_1351));
        buf.method_52941((float) (pos.field_1350 - origin.field_1350));
    }

    private static class_243 readOffset(class_2540 buf, class_243 origin) {
        return origin.method_1031(buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    /**
     * A negative or over-cap count throws, which fails decoding of the whole packet.
     */
    private static int capped(int count, int max) {
        if (count < 0 || count > max) {
            throw new IllegalArgumentException("Shot effect list too large: " + count);
        }
        return count;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
