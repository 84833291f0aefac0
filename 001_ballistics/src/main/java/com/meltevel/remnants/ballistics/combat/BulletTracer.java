package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.BallisticMath;
import com.meltevel.remnants.ballistics.core.DamageModel;
import com.meltevel.remnants.ballistics.core.HitZones;
import com.meltevel.remnants.ballistics.core.ShotRandom;
import com.meltevel.remnants.ballistics.core.V3;
import com.meltevel.remnants.ballistics.registry.ModTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3486;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * End-to-end bullet simulation along a ballistic path. Every segment runs a
 * ray clip against blocks plus an entity sweep up to the block hit, so a wall
 * between the muzzle and a target always stops the bullet; penetration, glass
 * breaking, water and ricochets are handled along the way.
 */
public final class BulletTracer {
    /**
     * Each loop pass aims at the next path point at most 16 blocks away. MAX_STEPS caps all
     * passes, including skipped segments, glass and penetrations, which do not advance segmentIdx.
     */
    private static final double SEGMENT_LENGTH = 16.0;
    private static final int MAX_STEPS = 48;
    private static final int MAX_RICOCHETS = 1;
    private static final double WATER_RANGE = 3.0;
    private static final float ENTITY_RESISTANCE = 1.0f;
    private static final float GLASS_RESISTANCE = 0.10f;

    private BulletTracer() {}

    public record Params(float maxRange, float velocity, float gravity, float penetration,
                         boolean allowPenetration, boolean allowRicochet,
                         float ricochetChance, float ricochetMaxAngle,
                         boolean breakGlass) {
        /** Snapshot the server config so the trace sees one consistent set of values. */
        public static Params fromConfig(float maxRange, float velocity, float gravity,
                                        float penetration) {
            return new Params(maxRange, velocity, gravity, penetration,
                    ServerConfig.get(ServerConfig.PENETRATION),
                    ServerConfig.get(ServerConfig.RICOCHET),
                    (float) ServerConfig.get(ServerConfig.RICOCHET_CHANCE),
                    (float) ServerConfig.get(ServerConfig.RICOCHET_MAX_ANGLE),
                    ServerConfig.get(ServerConfig.BREAK_GLASS));
        }
    }

    /**
     * A place the tracer struck something, for client effects. For block impacts
     * {@code blockStateId} is the struck block's state id; water and entity hits use 0.
     */
    public record Impact(class_243 pos, class_2350 face, ImpactType type, int blockStateId, boolean ricochet) {}

    /** @param damageFactor how much of the shot's damage reaches this target after water, penetration and ricochet losses. */
    public record EntityHit(class_1297 entity, class_243 pos, double distance, HitZones.Zone zone, float damageFactor) {}

    public record Result(List<class_243> points, List<Impact> impacts, List<EntityHit> hits, List<class_2338> brokenBlocks) {}

    public static Result trace(class_1937 level, class_1297 shooter, class_243 origin, class_243 direction, Params params,
                               ShotRandom rng, Function<class_1297, class_238> hitboxes, boolean allZonesHumanoid) {
        List<class_243> points = new ArrayList<>();
        List<Impact> impacts = new ArrayList<>();
        List<EntityHit> hits = new ArrayList<>();
        List<class_2338> broken = new ArrayList<>();
        // Identity-based, so an entity caught by the inflated sweeps of several segments is
        // struck, and charged penetration, only once.
        Set<class_1297> alreadyHit = Collections.newSetFromMap(new IdentityHashMap<>());
        points.add(origin);

        // Floored just above zero, so zero or negative penetration still gives a positive
        // reference for penetrationDamageFactor.
        float initialPower = Math.max(0.0001f, params.penetration());
        float power = params.penetration();
        float damageFactor = 1f;
        double travelled = 0;
        int ricochets = 0;
        // A negative value means the bullet is not in water. Otherwise it holds the metres still
        // allowed underwater.
        double waterLeft = isWater(level, origin) ? WATER_RANGE : -1; // <0: not in water

        List<V3> path = BallisticMath.trajectory(v3(origin), v3(direction),
                params.velocity(), params.gravity(), params.maxRange(), SEGMENT_LENGTH);
        // Index 1 is the first target, because start already begins at origin.
        int segmentIdx = 1;
        // Start of the current segment; after a penetration or broken pane it is the
        // exit point rather than a point of the path.
        class_243 start = origin;
        int guard = 0;
        walk: while (segmentIdx < path.size() && guard++ < MAX_STEPS) {
            class_243 end = vec(path.get(segmentIdx));
            class_243 step = end.method_1020(start).method_1029();
            // A zero-length segment would give a zero direction, so it is skipped instead of
            // traced.
            if (step.method_1027() < 1.0e-12) {
                // Skip zero-length segments.
                segmentIdx++;
                continue;
            }

            class_3965 blockHit = level.method_17742(new class_3959(start, end,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, shooter));
            class_243 segmentEnd = blockHit.method_17783() == class_239.class_240.field_1333 ? end : blockHit.method_17784();

            // Entering water limits the remaining range and weakens hits; only water
            // reached before the block hit counts.
            boolean waterCut = false;
            if (waterLeft < 0) {
                class_3965 waterHit = level.method_17742(new class_3959(start, segmentEnd,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1347, shooter));
                if (waterHit.method_17783() == class_239.class_240.field_1332
                        && level.method_8316(waterHit.method_17777()).method_15767(class_3486.field_15517)
                        && waterHit.method_17784().method_1025(start) + 1.0e-6 < segmentEnd.method_1025(start)) {
                    impacts.add(new Impact(waterHit.method_17784(), waterHit.method_17780(),
                            ImpactType.WATER, 0, false));
                    // The distance to the surface is added because line 377 later subtracts the
                    // whole segment. For example, a surface 5 m along gives 8, so the cut lands 3
                    // m past the surface.
                    waterLeft = WATER_RANGE + waterHit.method_17784().method_1022(start);
                }
            }
            if (waterLeft >= 0) {
                double segLen = segmentEnd.method_1022(start);
                if (segLen > waterLeft) {
                    segmentEnd = start.method_1019(step.method_1021(waterLeft));
                    waterCut = true;
                    // The bullet stops where its underwater range runs out.
                    blockHit = class_3965.method_17778(segmentEnd, class_2350.field_11036, class_2338.method_49638(segmentEnd));
                }
            }

            // Only entities before the block hit on this segment can be struck.
            float waterFactor = waterLeft >= 0 ? 0.6f : 1f;
            for (EntityHit hit : entitiesAlong(level, shooter, start, segmentEnd, hitboxes, allZonesHumanoid)) {
                // Entities already struck are skipped without spending power.
                if (!alreadyHit.add(hit.entity())) continue;
                double dist = travelled + start.method_1022(hit.pos());
                hits.add(new EntityHit(hit.entity(), hit.pos(), dist, hit.zone(), damageFactor * waterFactor));
                impacts.add(new Impact(hit.pos(), class_2350.field_11036, ImpactType.FLESH, 0, false));
                // Passing through an entity costs one point of penetration power.
                if (!params.allowPenetration() || power < ENTITY_RESISTANCE) {
                    points.add(hit.pos());
                    break walk;
                }
                power -= ENTITY_RESISTANCE;
                damageFactor *= DamageModel.penetrationDamageFactor(power, initialPower);
            }

            if (waterLeft >= 0) waterLeft -= segmentEnd.method_1022(start);
            if (blockHit.method_17783() == class_239.class_240.field_1333) {
                travelled += segmentEnd.method_1022(start);
                start = segmentEnd;
                if (waterCut) {
                    points.add(segmentEnd); // spent underwater
                    break;
                }
                points.add(segmentEnd);
                segmentIdx++;
                continue;
            }

            class_2338 pos = blockHit.method_17777();
            class_2680 state = level.method_8320(pos);
            class_243 hitPos = blockHit.method_17784();
            class_2350 face = blockHit.method_17780();
            ImpactType type = ImpactType.of(state, level, pos);
            int stateId = class_2248.method_9507(state);
            travelled += hitPos.method_1022(start);

            // Breakable glass never stops the bullet, whatever power remains; it only costs 0.10
            // power and 10% damage.
            if (params.breakGlass() && state.method_26164(ModTags.Blocks.BULLET_BREAKABLE)) {
                broken.add(pos);
                impacts.add(new Impact(hitPos, face, ImpactType.GLASS, stateId, false));
                // Glass barely slows the bullet.
                power -= GLASS_RESISTANCE;
                damageFactor *= 0.9f;
                class_243 exit = exitPoint(level, pos, state, hitPos, step);
                // The 0.002 nudge past the exit keeps the next ray clip from hitting the same
                // block again.
                start = exit.method_1019(step.method_1021(0.002));
                continue;
            }

            if (params.allowPenetration() && state.method_26164(ModTags.Blocks.BULLET_PENETRABLE)) {
                // The block's method_26214 value times 0.6, clamped to [0.15, 3]. For example, 1.5
                // gives 0.9, and 50 gives 3.
                float resistance = Math.max(0.15f, Math.min(3.0f, state.method_26214(level, pos) * 0.6f));
                if (power >= resistance) {
                    power -= resistance;
                    damageFactor *= DamageModel.penetrationDamageFactor(power, initialPower);
                    class_243 exit = exitPoint(level, pos, state, hitPos, step);
                    impacts.add(new Impact(hitPos, face, type, stateId, false));
                    impacts.add(new Impact(exit, face.method_10153(), type, stateId, false));
                    // The block's thickness counts toward travelled distance, and so toward the
                    // ricochet's remaining range.
                    travelled += exit.method_1022(hitPos);
                    start = exit.method_1019(step.method_1021(0.002));
                    continue;
                }
            }

            // At most one ricochet, never underwater, and only off STONE or METAL surfaces.
            if (params.allowRicochet() && ricochets < MAX_RICOCHETS && type.canRicochet() && waterLeft < 0) {
                V3 normal = new V3(face.method_10148(), face.method_10164(), face.method_10165());
                double angle = BallisticMath.impactAngleDeg(v3(step), normal);
                if (angle <= params.ricochetMaxAngle() && rng.nextFloat() < params.ricochetChance()) {
                    impacts.add(new Impact(hitPos, face, type, stateId, true));
                    points.add(hitPos);
                    V3 dir = BallisticMath.spread(BallisticMath.reflect(v3(step), normal), 2f, rng);
                    // A ricochet keeps half the remaining range and 60% of the velocity.
                    double remaining = Math.max(0, (params.maxRange() - travelled) * 0.5);
                    // Starting 0.01 off the surface keeps the new ray from clipping the face it
                    // left.
                    start = hitPos.method_1019(vec(dir).method_1021(0.01));
                    path = BallisticMath.trajectory(v3(start), dir, params.velocity() * 0.6,
                            params.gravity(), remaining, SEGMENT_LENGTH);
                    // The new path starts at the bounce point, so it is walked from index 1 again.
                    segmentIdx = 1;
                    damageFactor *= 0.5f;
                    ricochets++;
                    continue;
                }
            }

            impacts.add(new Impact(hitPos, face, type, stateId, false));
            points.add(hitPos);
            break;
        }

        // Guarantees at least two points even if the loop added none.
        if (points.size() == 1) points.add(start);
        return new Result(points, impacts, hits, broken);
    }

    private static List<EntityHit> entitiesAlong(class_1937 level, class_1297 shooter, class_243 from, class_243 to,
                                                 Function<class_1297, class_238> hitboxes, boolean allZonesHumanoid) {
        // Inflated by 1.5 so entities whose boxes reach the line are still in the query area.
        class_238 sweep = new class_238(from, to).method_1014(1.5);
        List<EntityHit> found = new ArrayList<>();
        for (class_1297 e : level.method_8333(shooter, sweep, t -> canHit(shooter, t))) {
            class_238 box = hitboxes.apply(e).method_1014(0.10);
            // A segment that starts inside a box hits at its start; a box clip would find no entry
            // face there.
            Optional<class_243> clip = box.method_1006(from) ? Optional.of(from) : box.method_992(from, to);
            if (clip.isEmpty()) continue;
            class_243 hitPos = clip.get();
            boolean humanoid = allZonesHumanoid || e instanceof class_1657
                    || e.method_5864().method_20210(ModTags.Entities.HUMANOID_HIT_ZONES);
            // The box floor is raised by 0.1 and the height reduced by 0.2, undoing the 0.10
            // inflation on each side before zones are classified.
            HitZones.Zone zone = HitZones.classify(hitPos.field_1351, box.field_1322 + 0.1, box.method_17940() - 0.2,
                    e.method_5751(), humanoid);
            // This is the squared distance, used only for sorting here; trace recomputes the real
            // distance.
            found.add(new EntityHit(e, hitPos, from.method_1025(hitPos), zone, 1f));
        }
        found.sort(Comparator.comparingDouble(EntityHit::distance));
        return found;
    }

    /** A bullet can hit any live, pickable, non-spectator entity except the shooter and anything riding with them. */
    public static boolean canHit(class_1297 shooter, class_1297 target) {
        return target != shooter && target.method_5805() && target.method_5863()
                && !target.method_7325() && !shooter.method_5794(target);
    }

    private static class_243 exitPoint(class_1937 level, class_2338 pos, class_2680 state, class_243 entry, class_243 dir) {
        class_265 shape = state.method_26220(level, pos);
        // If the first shape is empty, the second shape is tried before falling back to the entry
        // point.
        if (shape.method_1110()) shape = state.method_26218(level, pos);
        if (shape.method_1110()) return entry;
        class_243 far = entry.method_1019(dir.method_1021(2.0));
        // A ray cast back from 2 m ahead finds the far face. If it finds nothing, the exit is
        // taken 0.5 m past the entry.
        class_3965 back = shape.method_1092(far, entry, pos);
        return back != null ? back.method_17784() : entry.method_1019(dir.method_1021(0.5));
    }

    private static boolean isWater(class_1937 level, class_243 pos) {
        return level.method_8316(class_2338.method_49638(pos)).method_15767(class_3486.field_15517);
    }

    private static V3 v3(class_243 v) {
        return new V3(v.field_1352, v.field_1351, v.field_1350);
    }

    private static class_243 vec(V3 v) {
        return new class_243(v.x(), v.y(), v.z());
    }
}
