// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** What the entity hits moving by its motion this tick: the nearest entity before the first block, else the block (or a miss). */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.position();
        Vec3 to = from.add(entity.getDeltaMovement());
        HitResult block = entity.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
        AABB sweep = new AABB(from, to).inflate(1.0);
        EntityHitResult nearest = null;
        for (Entity e : entity.level().getEntities(entity, sweep, filter)) {
            var hit = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (hit.isPresent() && (nearest == null || from.distanceToSqr(hit.get()) < from.distanceToSqr(nearest.getLocation()))) {
                nearest = new EntityHitResult(e, hit.get());
            }
        }
        return nearest != null ? nearest : block;
    }
}
