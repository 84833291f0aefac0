package com.meltevel.remnants.ballistics.client.anim;

import org.joml.Vector3f;

/** Pose offsets of one bone: position and rotation are added, the scale is multiplied.
 *  Neutral values are exactly 0 and 1 — an untouched bone is reported as identity,
 *  and two clips compose correctly. */
public final class BonePose {
    public final Vector3f position = new Vector3f();
    public final Vector3f rotation = new Vector3f();
    public final Vector3f scale = new Vector3f(1, 1, 1);

    /**
     * Back to the neutral 0 offsets and scale 1.
     */
    public void reset() {
        position.zero();
        rotation.zero();
        scale.set(1, 1, 1);
    }

    public boolean isIdentity() {
        // A squared length under 1e-8 means each vector is shorter than 1e-4; each scale axis must
        // be within 1e-5 of 1.
        return position.lengthSquared() < 1e-8f && rotation.lengthSquared() < 1e-8f
            && Math.abs(scale.x - 1f) < 1e-5f && Math.abs(scale.y - 1f) < 1e-5f && Math.abs(scale.z - 1f) < 1e-5f;
    }
}
