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

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * End-to-end bullet simulation along a ballistic path. Every segment runs a
 * ray clip against blocks plus an entity sweep up to the block hit, so a wall
 * between the muzzle and a target always stops the bullet; penetration, glass
 * breaking, water and ricochets are handled along the way.
 */
public final class BulletTracer {
    /**
     * Each loop pass aims at the next path point at most 16 blocks away. MAX_STEPS caps all
     * passes, including skipped segments, glass and penetrations, which advance segmentIdx only
     * when their exit lies past the segment's end.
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
    public record Impact(Vec3 pos, Direction face, ImpactType type, int blockStateId, boolean ricochet) {}

    /** @param damageFactor how much of the shot's damage reaches this target after water, penetration and ricochet losses. */
    public record EntityHit(Entity entity, Vec3 pos, double distance, HitZones.Zone zone, float damageFactor) {}

    public record Result(List<Vec3> points, List<Impact> impacts, List<EntityHit> hits, List<BlockPos> brokenBlocks) {}

    public static Result trace(Level level, Entity shooter, Vec3 origin, Vec3 direction, Params params,
                               ShotRandom rng, Function<Entity, AABB> hitboxes, boolean allZonesHumanoid) {
        List<Vec3> points = new ArrayList<>();
        List<Impact> impacts = new ArrayList<>();
        List<EntityHit> hits = new ArrayList<>();
        List<BlockPos> broken = new ArrayList<>();
        // Identity-based, so an entity caught by the inflated sweeps of several segments is
        // struck, and charged penetration, only once.
        Set<Entity> alreadyHit = Collections.newSetFromMap(new IdentityHashMap<>());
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
        Vec3 start = origin;
        int guard = 0;
        walk: while (segmentIdx < path.size() && guard++ < MAX_STEPS) {
            Vec3 end = vec(path.get(segmentIdx));
            Vec3 step = end.subtract(start).normalize();
            // A zero-length segment would give a zero direction, so it is skipped instead of
            // traced.
            if (step.lengthSqr() < 1.0e-12) {
                // Skip zero-length segments.
                segmentIdx++;
                continue;
            }

            BlockHitResult blockHit = level.clip(new ClipContext(start, end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
            Vec3 segmentEnd = blockHit.getType() == HitResult.Type.MISS ? end : blockHit.getLocation();

            // Entering water limits the remaining range and weakens hits; only water
            // reached before the block hit counts.
            boolean waterCut = false;
            // Hits nearer the segment's start than this are still in the air.
            double waterFrom = waterLeft >= 0 ? 0 : Double.MAX_VALUE;
            if (waterLeft < 0) {
                BlockHitResult waterHit = level.clip(new ClipContext(start, segmentEnd,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, shooter));
                if (waterHit.getType() == HitResult.Type.BLOCK
                        && level.getFluidState(waterHit.getBlockPos()).is(FluidTags.WATER)
                        && waterHit.getLocation().distanceToSqr(start) + 1.0e-6 < segmentEnd.distanceToSqr(start)) {
                    impacts.add(new Impact(waterHit.getLocation(), waterHit.getDirection(),
                            ImpactType.WATER, 0, false));
                    // The distance to the surface is added because the end of this segment later
                    // subtracts the whole segment. For example, a surface 5 m along gives 8, so the cut lands 3
                    // m past the surface.
                    waterLeft = WATER_RANGE + waterHit.getLocation().distanceTo(start);
                    waterFrom = waterHit.getLocation().distanceTo(start);
                }
            }
            if (waterLeft >= 0) {
                double segLen = segmentEnd.distanceTo(start);
                if (segLen > waterLeft) {
                    segmentEnd = start.add(step.scale(waterLeft));
                    waterCut = true;
                    // The bullet stops where its underwater range runs out.
                    blockHit = BlockHitResult.miss(segmentEnd, Direction.UP, BlockPos.containing(segmentEnd));
                }
            }

            // Only entities before the block hit on this segment can be struck.
            for (EntityHit hit : entitiesAlong(level, shooter, start, segmentEnd, hitboxes, allZonesHumanoid)) {
                // Entities already struck are skipped without spending power.
                if (!alreadyHit.add(hit.entity())) continue;
                float waterFactor = start.distanceTo(hit.pos()) >= waterFrom ? 0.6f : 1f;
                double dist = travelled + start.distanceTo(hit.pos());
                hits.add(new EntityHit(hit.entity(), hit.pos(), dist, hit.zone(), damageFactor * waterFactor));
                impacts.add(new Impact(hit.pos(), Direction.UP, ImpactType.FLESH, 0, false));
                // Passing through an entity costs one point of penetration power.
                if (!params.allowPenetration() || power < ENTITY_RESISTANCE) {
                    points.add(hit.pos());
                    break walk;
                }
                power -= ENTITY_RESISTANCE;
                damageFactor *= DamageModel.penetrationDamageFactor(power, initialPower);
            }

            if (waterLeft >= 0) waterLeft -= segmentEnd.distanceTo(start);
            if (blockHit.getType() == HitResult.Type.MISS) {
                travelled += segmentEnd.distanceTo(start);
                start = segmentEnd;
                if (waterCut) {
                    points.add(segmentEnd); // spent underwater
                    break;
                }
                points.add(segmentEnd);
                segmentIdx++;
                continue;
            }

            BlockPos pos = blockHit.getBlockPos();
            BlockState state = level.getBlockState(pos);
            Vec3 hitPos = blockHit.getLocation();
            Direction face = blockHit.getDirection();
            ImpactType type = ImpactType.of(state, level, pos);
            int stateId = Block.getId(state);
            travelled += hitPos.distanceTo(start);

            // Breakable glass never stops the bullet, whatever power remains; it only costs 0.10
            // power and 10% damage.
            if (params.breakGlass() && state.is(ModTags.Blocks.BULLET_BREAKABLE)) {
                broken.add(pos);
                impacts.add(new Impact(hitPos, face, ImpactType.GLASS, stateId, false));
                // Glass barely slows the bullet.
                power -= GLASS_RESISTANCE;
                damageFactor *= 0.9f;
                Vec3 exit = exitPoint(level, pos, state, hitPos, step);
                // The 0.002 nudge past the exit keeps the next ray clip from hitting the same
                // block again.
                start = exit.add(step.scale(0.002));
                // An exit past this segment's end goes on to the next segment, so the ray never
                // turns back into the block.
                if (end.subtract(start).dot(step) <= 0) segmentIdx++;
                continue;
            }

            if (params.allowPenetration() && state.is(ModTags.Blocks.BULLET_PENETRABLE)) {
                // The block's getDestroySpeed value times 0.6, clamped to [0.15, 3]. For example, 1.5
                // gives 0.9, and 50 gives 3.
                float resistance = Math.max(0.15f, Math.min(3.0f, state.getDestroySpeed(level, pos) * 0.6f));
                if (power >= resistance) {
                    power -= resistance;
                    damageFactor *= DamageModel.penetrationDamageFactor(power, initialPower);
                    Vec3 exit = exitPoint(level, pos, state, hitPos, step);
                    impacts.add(new Impact(hitPos, face, type, stateId, false));
                    impacts.add(new Impact(exit, face.getOpposite(), type, stateId, false));
                    // The block's thickness counts toward travelled distance, and so toward the
                    // ricochet's remaining range.
                    travelled += exit.distanceTo(hitPos);
                    start = exit.add(step.scale(0.002));
                    if (end.subtract(start).dot(step) <= 0) segmentIdx++;
                    continue;
                }
            }

            // At most one ricochet, never underwater, and only off STONE or METAL surfaces.
            if (params.allowRicochet() && ricochets < MAX_RICOCHETS && type.canRicochet() && waterLeft < 0) {
                V3 normal = new V3(face.getStepX(), face.getStepY(), face.getStepZ());
                double angle = BallisticMath.impactAngleDeg(v3(step), normal);
                if (angle <= params.ricochetMaxAngle() && rng.nextFloat() < params.ricochetChance()) {
                    impacts.add(new Impact(hitPos, face, type, stateId, true));
                    points.add(hitPos);
                    V3 dir = BallisticMath.spread(BallisticMath.reflect(v3(step), normal), 2f, rng);
                    // A ricochet keeps half the remaining range and 60% of the velocity.
                    double remaining = Math.max(0, (params.maxRange() - travelled) * 0.5);
                    // Starting 0.01 off the surface keeps the new ray from clipping the face it
                    // left.
                    start = hitPos.add(vec(dir).scale(0.01));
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

    private static List<EntityHit> entitiesAlong(Level level, Entity shooter, Vec3 from, Vec3 to,
                                                 Function<Entity, AABB> hitboxes, boolean allZonesHumanoid) {
        // Inflated by 1.5 so entities whose boxes reach the line are still in the query area.
        AABB sweep = new AABB(from, to).inflate(1.5);
        List<EntityHit> found = new ArrayList<>();
        for (Entity e : level.getEntities(shooter, sweep, t -> canHit(shooter, t))) {
            AABB box = hitboxes.apply(e).inflate(0.10);
            // A segment that starts inside a box hits at its start; a box clip would find no entry
            // face there.
            Optional<Vec3> clip = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (clip.isEmpty()) continue;
            Vec3 hitPos = clip.get();
            boolean humanoid = allZonesHumanoid || e instanceof Player
                    || e.getType().is(ModTags.Entities.HUMANOID_HIT_ZONES);
            // The box floor is raised by 0.1 and the height reduced by 0.2, undoing the 0.10
            // inflation on each side before zones are classified.
            HitZones.Zone zone = HitZones.classify(hitPos.y, box.minY + 0.1, box.getYsize() - 0.2,
                    e.getEyeHeight(), humanoid);
            // This is the squared distance, used only for sorting here; trace recomputes the real
            // distance.
            found.add(new EntityHit(e, hitPos, from.distanceToSqr(hitPos), zone, 1f));
        }
        found.sort(Comparator.comparingDouble(EntityHit::distance));
        return found;
    }

    /** A bullet can hit any live, pickable, non-spectator entity except the shooter and anything riding with them. */
    public static boolean canHit(Entity shooter, Entity target) {
        return target != shooter && target.isAlive() && target.isPickable()
                && !target.isSpectator() && !shooter.isPassengerOfSameVehicle(target);
    }

    private static Vec3 exitPoint(Level level, BlockPos pos, BlockState state, Vec3 entry, Vec3 dir) {
        VoxelShape shape = state.getCollisionShape(level, pos);
        // If the first shape is empty, the second shape is tried before falling back to the entry
        // point.
        if (shape.isEmpty()) shape = state.getShape(level, pos);
        if (shape.isEmpty()) return entry;
        Vec3 far = entry.add(dir.scale(2.0));
        // A ray cast back from 2 m ahead finds the far face. If it finds nothing, the exit is
        // taken 0.5 m past the entry.
        BlockHitResult back = shape.clip(far, entry, pos);
        return back != null ? back.getLocation() : entry.add(dir.scale(0.5));
    }

    private static boolean isWater(Level level, Vec3 pos) {
        return level.getFluidState(BlockPos.containing(pos)).is(FluidTags.WATER);
    }

    private static V3 v3(Vec3 v) {
        return new V3(v.x, v.y, v.z);
    }

    private static Vec3 vec(V3 v) {
        return new Vec3(v.x(), v.y(), v.z());
    }
}
