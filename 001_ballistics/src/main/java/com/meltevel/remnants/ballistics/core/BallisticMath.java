package com.meltevel.remnants.ballistics.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure deterministic math for projectile motion, spread, and impact geometry.
 * No Minecraft types — every method takes plain {@link V3} points and raw
 * floats so the whole class is unit-testable.
 *
 * <p>Coordinate convention matches Minecraft: +X east, +Y up, +Z south.
 * Yaw 0 faces +Z, yaw -90 faces +X; pitch positive looks down.
 */
public final class BallisticMath {

    private BallisticMath() {}

    /** Forward (look) vector from yaw/pitch in degrees, Minecraft convention. */
    public static V3 direction(float yawDeg, float pitchDeg) {
        double pitchRad = Math.toRadians(pitchDeg);
        // Negating yaw makes positive yaw turn toward -X, as the class convention requires.
        double yawRad = Math.toRadians(-yawDeg);
        double cosPitch = Math.cos(pitchRad);
        return new V3(Math.sin(yawRad) * cosPitch, -Math.sin(pitchRad), Math.cos(yawRad) * cosPitch);
    }

    /**
     * Deflects the forward vector by a random angle within a cone of
     * {@code coneDeg} half-angle, in a uniformly random direction around it.
     */
    public static V3 spread(V3 forward, float coneDeg, ShotRandom rng) {
        V3 f = forward.normalize();
        if (coneDeg <= 0.0f) {
            return f;
        }
        // Triangular distribution biases shots toward the center of the cone.
        double angle = Math.toRadians(coneDeg) * (rng.nextFloat() + rng.nextFloat()) * 0.5;
        double theta = rng.nextFloat() * Math.PI * 2.0;
        // Build an orthonormal basis around the forward vector.
        V3 helper = Math.abs(f.y()) > 0.99 ? new V3(1.0, 0.0, 0.0) : V3.UP;
        V3 right = f.cross(helper).normalize();
        V3 up = right.cross(f).normalize();
        V3 offset = right.scale(Math.cos(theta)).add(up.scale(Math.sin(theta)));
        return f.scale(Math.cos(angle)).add(offset.scale(Math.sin(angle))).normalize();
    }

    /**
     * Angle of incidence in degrees: 90° when the projectile hits the surface
     * head-on (direction along the normal), 0° for a near-tangent graze.
     */
    public static double impactAngleDeg(V3 dir, V3 normal) {
        double d = Math.abs(dir.normalize().dot(normal.normalize()));
        return Math.toDegrees(Math.asin(Math.min(1.0, d)));
    }

    /** Mirror a direction across a surface normal (ricochet). */
    public static V3 reflect(V3 dir, V3 normal) {
        V3 n = normal.normalize();
        return dir.sub(n.scale(2.0 * dir.dot(n))).normalize();
    }

    /**
     * Samples a simple drag-free ballistic arc. {@code gravity} is blocks/s² and
     * {@code velocity} blocks/s. Returns the polyline from origin until
     * {@code maxDistance} is travelled or 512 segments are sampled.
     */
    public static List<V3> trajectory(V3 origin, V3 dir, double velocity, double gravity,
                                      double maxDistance, double segmentLength) {
        List<V3> points = new ArrayList<>();
        points.add(origin);
        V3 d = dir.normalize();
        if (gravity <= 0.0 || velocity <= 0.0) {
            // No gravity or no velocity: just a straight line out to the range cap.
            points.add(origin.add(d.scale(maxDistance)));
            return points;
        }
        // Each step covers about segmentLength at launch speed. For example, 400 blocks/s with
        // 1-block segments gives dt = 0.0025 s.
        double dt = segmentLength / velocity;
        double travelled = 0.0;
        V3 pos = origin;
        V3 vel = d.scale(velocity);
        int guard = 0;
        // The guard caps the list at 513 points even if maxDistance is never reached. travelled
        // sums chord lengths, so it measures path length rather than horizontal range.
        while (travelled < maxDistance && guard++ < 512) {
            // This is the closed-form step for constant gravity, so the sampled points lie on the
            // exact parabola whatever dt is.
            V3 next = pos.add(vel.scale(dt)).add(new V3(0.0, -0.5 * gravity * dt * dt, 0.0));
            travelled += next.distanceTo(pos);
            vel = vel.add(new V3(0.0, -gravity * dt, 0.0));
            pos = next;
            points.add(pos);
        }
        return points;
    }

    /** Height drop at a given distance for the segment model above. */
    public static double dropAt(double distance, double velocity, double gravity) {
        if (velocity <= 0.0) {
            return 0.0;
        }
        // Example: 100 blocks at 400 blocks/s with gravity 20 gives t = 0.25 s and a drop of 0.625
        // blocks.
        double t = distance / velocity;
        return 0.5 * gravity * t * t;
    }
}
