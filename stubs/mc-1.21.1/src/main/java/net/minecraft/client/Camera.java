// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** The view: at the entity's eyes, or 4 blocks behind them in third person, facing where it looks. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, boolean detached, boolean mirrored) {
        yRot = entity.getYRot() + (mirrored ? 180f : 0f);
        xRot = mirrored ? -entity.getXRot() : entity.getXRot();
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180f), -xRot * ((float) Math.PI / 180f), 0f);
        Vec3 eye = entity.getEyePosition();
        position = detached ? eye.subtract(Vec3.directionFromRotation(xRot, yRot).scale(4.0)) : eye;
    }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Quaternionf rotation() { return rotation; }
}
