package com.meltevel.remnants.ballistics.core;

/**
 * Immutable 3D vector of doubles used by {@link BallisticMath}, so the math
 * needs no Minecraft types.
 */
public record V3(double x, double y, double z) {

    public static final V3 UP = new V3(0.0, 1.0, 0.0);

    public V3 add(V3 o) {
        return new V3(x + o.x, y + o.y, z + o.z);
    }

    public V3 sub(V3 o) {
        return new V3(x - o.x, y - o.y, z - o.z);
    }

    public V3 scale(double s) {
        return new V3(x * s, y * s, z * s);
    }

    public double dot(V3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public V3 cross(V3 o) {
        return new V3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public double distanceTo(V3 o) {
        return sub(o).length();
    }

    /** Unit vector in the same direction; a zero vector stays zero. */
    public V3 normalize() {
        double len = length();
        return len < 1.0E-9 ? this : scale(1.0 / len);
    }
}
