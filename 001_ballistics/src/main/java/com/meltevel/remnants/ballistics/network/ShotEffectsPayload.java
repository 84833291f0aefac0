/*
 * Packs the visible results of one shot for clients: shooter and weapon ids, a world-space origin,
 * a flag byte, and a list of traces that each hold trail points and impacts. Trace.of and
 * Impact.of build these records from BulletTracer results. write truncates each list to its cap
 * and stores every position as a float offset from the origin. read checks each count against its
 * cap before allocating, and it rebuilds absolute positions by adding the offsets back.
 */
package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.combat.BulletTracer;
import com.meltevel.remnants.ballistics.combat.ImpactType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/**
 * S2C — the visible effects of one shot: origin, tracer points and impacts.
 */
public record ShotEffectsPayload(
        int shooterId,
        int weaponIndex,
        Vec3 origin,
        int flags,
        List<Trace> traces
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShotEffectsPayload> TYPE =
            new CustomPacketPayload.Type<>(RemnantsBallistics.id("shot_effects"));

    public static final StreamCodec<FriendlyByteBuf, ShotEffectsPayload> STREAM_CODEC =
            StreamCodec.ofMember(ShotEffectsPayload::write, ShotEffectsPayload::read);

    public static final int FLAG_SUPPRESSED = 1;
    public static final int FLAG_HIDE_FLASH = 2;
    public static final int FLAG_NO_TRACER  = 4;

    /**
     * Per-packet caps: write silently drops entries past them, and read throws on any count above
     * them, so lists written by this class always decode.
     */
    private static final int MAX_TRACES = 32;
    private static final int MAX_POINTS = 64;
    private static final int MAX_IMPACTS = 32;

    /** One bullet trace: sampled trail plus its impacts. */
    public record Trace(List<Vec3> points, List<Impact> impacts) {
        public static Trace of(BulletTracer.Result r) {
            List<Impact> impacts = new ArrayList<>(r.impacts().size());
            for (BulletTracer.Impact i : r.impacts()) {
                impacts.add(Impact.of(i));
            }
            return new Trace(r.points(), impacts);
        }
    }

    public record Impact(Vec3 pos, Direction face, ImpactType type, int blockStateId, boolean ricochet) {
        public static Impact of(BulletTracer.Impact i) {
            return new Impact(i.pos(), i.face(), i.type(), i.blockStateId(), i.ricochet());
        }
    }

    /**
     * Tests one bit of flags; for flags = 5 (SUPPRESSED | NO_TRACER), has(FLAG_NO_TRACER) gives 5
     * & 4 = 4, true, while has(FLAG_HIDE_FLASH) gives 5 & 2 = 0, false.
     */
    public boolean has(int flag) {
        return (flags & flag) != 0;
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(shooterId);
        buf.writeVarInt(weaponIndex);
        buf.writeDouble(origin.x);
        buf.writeDouble(origin.y);
        buf.writeDouble(origin.z);
        // Only the low eight bits of flags are written, and read takes them back as a signed byte;
        // the three defined flags fit in that range.
        buf.writeByte(flags);

        int traceCount = Math.min(MAX_TRACES, traces.size());
        buf.writeVarInt(traceCount);
        for (int t = 0; t < traceCount; t++) {
            Trace trace = traces.get(t);
            int pointCount = Math.min(MAX_POINTS, trace.points().size());
            buf.writeVarInt(pointCount);
            for (int i = 0; i < pointCount; i++) {
                writeOffset(buf, trace.points().get(i));
            }
            int impactCount = Math.min(MAX_IMPACTS, trace.impacts().size());
            buf.writeVarInt(impactCount);
            for (int i = 0; i < impactCount; i++) {
                Impact impact = trace.impacts().get(i);
                writeOffset(buf, impact.pos());
                // The face travels as its 3D data value and the type as its ordinal, one byte
                // each; read decodes them with Direction.from3DDataValue and ImpactType.byId.
                buf.writeByte(impact.face().get3DDataValue());
                buf.writeByte(impact.type().ordinal());
                buf.writeVarInt(impact.blockStateId());
                buf.writeBoolean(impact.ricochet());
            }
        }
    }

    private static ShotEffectsPayload read(FriendlyByteBuf buf) {
        int shooter = buf.readVarInt();
        int weapon = buf.readVarInt();
        Vec3 origin = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        int flags = buf.readByte();

        // Each count is checked before its ArrayList is sized, so a corrupt count, such as a
        // negative VarInt, throws instead of sizing a list.
        int traceCount = capped(buf.readVarInt(), MAX_TRACES);
        List<Trace> traces = new ArrayList<>(traceCount);
        for (int t = 0; t < traceCount; t++) {
            int pointCount = capped(buf.readVarInt(), MAX_POINTS);
            List<Vec3> points = new ArrayList<>(pointCount);
            for (int i = 0; i < pointCount; i++) {
                points.add(readOffset(buf, origin));
            }
            int impactCount = capped(buf.readVarInt(), MAX_IMPACTS);
            List<Impact> impacts = new ArrayList<>(impactCount);
            for (int i = 0; i < impactCount; i++) {
                Vec3 pos = readOffset(buf, origin);
                Direction face = Direction.from3DDataValue(buf.readByte());
                ImpactType type = ImpactType.byId(buf.readByte());
                int state = buf.readVarInt();
                boolean ricochet = buf.readBoolean();
                impacts.add(new Impact(pos, face, type, state, ricochet));
            }
            traces.add(new Trace(points, impacts));
        }
        return new ShotEffectsPayload(shooter, weapon, origin, flags, traces);
    }

    /** Positions are sent as float offsets from the origin. */
    private void writeOffset(FriendlyByteBuf buf, Vec3 pos) {
        // Origin (100.5, 64, -20) and point (103.5, 65.25, -20) are sent as (3.0, 1.25, 0.0):
        // twelve bytes instead of twenty-four for three doubles. Float precision is finest near
        // the origin.
        buf.writeFloat((float) (pos.x - origin.x));
        buf.writeFloat((float) (pos.y - origin.y));
        buf.writeFloat((float) (pos.z - origin.z));
    }

    /**
     * Static because no record exists yet during decoding, so the origin read at the start of the
     * packet is passed in.
     */
    private static Vec3 readOffset(FriendlyByteBuf buf, Vec3 origin) {
        return origin.add(buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    /**
     * capped(32, 32) returns 32, while capped(33, 32) or capped(-1, 32) throws, which aborts
     * decoding of the whole packet.
     */
    private static int capped(int count, int max) {
        if (count < 0 || count > max) {
            throw new IllegalArgumentException("Shot effect list too large: " + count);
        }
        return count;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
