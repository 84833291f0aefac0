// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jspecify.annotations.Nullable;

/** Walks its mob straight toward an entity (the stand-in's levels are flat and open). */
public class PathNavigation {
    private final Mob mob;
    private @Nullable Entity goal;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(Entity entity, double speed) {
        this.goal = entity;
        this.speed = speed;
        return true;
    }

    public boolean isDone() { return goal == null; }

    public void tick() {
        if (goal == null) return;
        double dx = goal.getX() - mob.getX(), dz = goal.getZ() - mob.getZ(), dist = Math.sqrt(dx * dx + dz * dz);
        if (!goal.isAlive() || goal.level() != mob.level() || dist < 1.5) {
            goal = null;
            return;
        }
        double step = Math.min(dist, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed);
        mob.setPos(mob.getX() + dx / dist * step, mob.getY(), mob.getZ() + dz / dist * step);
    }
}
