// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head (sideways only) toward a wanted point, at most the given degrees a tick; the body keeps its facing. */
public class LookControl {
    private final Mob mob;
    private double wantedX, wantedZ;
    private float yMaxRotSpeed = 10.0F;
    private boolean lookAtRequested;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedZ = z;
        lookAtRequested = true;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
        this.yMaxRotSpeed = yMaxRotSpeed;
    }

    public void tick() {
        if (!lookAtRequested) return;
        lookAtRequested = false;
        float wantedYaw = (float) Math.toDegrees(Math.atan2(wantedZ - mob.getZ(), wantedX - mob.getX())) - 90.0F;
        float turn = Mth.wrapDegrees(wantedYaw - mob.yHeadRot);
        mob.yHeadRot += Math.max(-yMaxRotSpeed, Math.min(yMaxRotSpeed, turn));
    }
}
