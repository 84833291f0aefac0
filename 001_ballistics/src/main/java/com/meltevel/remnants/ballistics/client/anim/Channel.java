/*
 * Stores a keyframed track of 3D values and samples it at any time. Times outside the keyed range
 * clamp to the end values, and exact key times return that key. Anything between two keys is
 * blended by the interpolation mode of the later key, which is found by binary search, so times
 * must be ascending.
 */
package com.meltevel.remnants.ballistics.client.anim;

import java.util.Arrays;

import org.joml.Vector3f;

/** Keyframed track of 3D values, sorted by time. */
public final class Channel {

    public enum Lerp { LINEAR, CATMULLROM, STEP }

    private final float[] times;
    private final Vector3f[] values;
    private final Lerp[] lerps;

    /**
     * The three arrays must have the same nonzero length, and index i of each describes one key;
     * the arrays are kept as passed.
     */
    public Channel(float[] times, Vector3f[] values, Lerp[] lerps) {
        if (times.length == 0 || times.length != values.length || times.length != lerps.length) {
            throw new IllegalArgumentException("Malformed channel");
        }
        this.times = times;
        this.values = values;
        this.lerps = lerps;
    }

    public static Channel constant(Vector3f value) {
        return new Channel(new float[] {0}, new Vector3f[] {value}, new Lerp[] {Lerp.LINEAR});
    }

    /** Sample at moment {@code t}, the value is clamped outside of the range; the result goes into {@code out}. */
    public Vector3f sample(float t, Vector3f out) {
        int n = times.length;
        // A single key makes the channel constant, which is what constant() builds.
        if (n == 1 || t <= times[0]) {
            return out.set(values[0]);
        }
        if (t >= times[n - 1]) {
            return out.set(values[n - 1]);
        }

        int i = Arrays.binarySearch(times, t);
        if (i >= 0) {
            return out.set(values[i]);
        }
        // A miss returns -(insertion point) - 1, and the clamps above keep 0 < next < n; for times
        // {0, 1, 2} and t = 1.5, i = -3, next = 2, prev = 1, f = 0.5.
        int next = -i - 1;
        int prev = next - 1;

        float span = times[next] - times[prev];
        // Two keys at the same time give f = 1 instead of dividing by zero.
        float f = span <= 0 ? 1 : (t - times[prev]) / span;
        Lerp mode = lerps[next];
        if (mode == Lerp.STEP) {
            return out.set(values[prev]);
        }
        if (mode == Lerp.CATMULLROM) {
            // At either end, a missing outer neighbour is replaced by the nearest end key.
            Vector3f v0 = values[Math.max(0, prev - 1)];
            Vector3f v1 = values[prev];
            Vector3f v2 = values[next];
            Vector3f v3 = values[Math.min(n - 1, next + 1)];
            return out.set(
                catmull(v0.x, v1.x, v2.x, v3.x, f),
                catmull(v0.y, v1.y, v2.y, v3.y, f),
                catmull(v0.z, v1.z, v2.z, v3.z, f)
            );
        }
        Vector3f a = values[prev];
        Vector3f b = values[next];
        return out.set(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, a.z + (b.z - a.z) * f);
    }

    /**
     * Returns s1 at t = 0 and s2 at t = 1, with s0 and s3 shaping the slope between them.
     */
    private static float catmull(float s0, float s1, float s2, float s3, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        return 0.5f * ((2 * s1)
            + (-s0 + s2) * t
            + (2 * s0 - 5 * s1 + 4 * s2 - s3) * t2
            + (-s0 + 3 * s1 - 3 * s2 + s3) * t3);
    }
}
