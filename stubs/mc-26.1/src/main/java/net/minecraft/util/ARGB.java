// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.util;

/** Colours packed as alpha, red, green, blue bytes. */
public final class ARGB {
    private ARGB() {}

    public static int alpha(int color) { return color >>> 24; }
    public static int color(int alpha, int rgb) { return alpha << 24 | rgb & 0xFFFFFF; }

    /** Each channel moved the fraction t from a to b. */
    public static int srgbLerp(float t, int a, int b) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = a >>> shift & 0xFF, to = b >>> shift & 0xFF;
            out |= Math.round(from + (to - from) * t) << shift;
        }
        return out;
    }
}
