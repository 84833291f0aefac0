// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Walks a mob in a straight line to a spot or an entity (followed as it moves), movement speed times the
 * speed modifier blocks a tick, turning the mob to face where it walks; done within half a block.
 */
public class PathNavigation {
    private final Mob mob;
    private Vec3 wanted;
    private Entity following;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.wanted = new Vec3(x, y, z);
        this.following = null;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
        this.following = entity;
        return true;
    }

    public void stop() {
        wanted = null;
        following = null;
    }

    public boolean isDone() { return wanted == null; }

    public void tick() {
        if (wanted == null) return;
        if (following != null) wanted = following.position();
        Vec3 to = new Vec3(wanted.x - mob.getX(), 0, wanted.z - mob.getZ());
        double distance = to.length();
        if (distance < 0.5) {
            stop();
            return;
        }
        double step = Math.min(distance, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        Vec3 move = to.normalize().scale(step);
        mob.setPos(mob.getX() + move.x, mob.getY(), mob.getZ() + move.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(move.z, move.x)) - 90.0F);
        mob.yBodyRot = mob.getYRot();
    }
}
