// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.util;

import java.util.Random;

/** The game's random numbers. */
public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public double nextGaussian() { return random.nextGaussian(); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
        };
    }

    float nextFloat();
    /**
     * Only these six draws exist here; Minecraft's RandomSource also has setSeed, fork, nextInt()
     * and nextInt(min, max).
     */
    int nextInt(int bound);
    double nextDouble();
    double nextGaussian();
    long nextLong();
    boolean nextBoolean();
}
