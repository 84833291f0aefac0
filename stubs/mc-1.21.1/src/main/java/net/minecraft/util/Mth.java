// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float DEG_TO_RAD = (float) Math.PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / (float) Math.PI;
    public static final float TWO_PI = (float) Math.PI * 2.0F;

    /** A random int from min to max, both included (min when max is below it). */
    public static int nextInt(RandomSource random, int min, int max) { return min >= max ? min : random.nextInt(max - min + 1) + min; }

    public static int floor(double value) { return (int) Math.floor(value); }
    public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
    public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    /**
     * Exact Math.atan2 here, unlike Minecraft's Mth, which computes its own approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float sqrt(float value) { return (float) Math.sqrt(value); }
    /**
     * Exact Math.sin and Math.cos here; Minecraft's Mth reads both from a table of 65536 samples,
     * so its results can differ slightly.
     */
    public static float sin(float value) { return (float) Math.sin(value); }
    public static float cos(float value) { return (float) Math.cos(value); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    /** An angle folded into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }
}
