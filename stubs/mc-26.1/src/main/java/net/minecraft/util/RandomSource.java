// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();

    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }

    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        // This wraps java.util.Random, which tolerates use from several threads; the game's seeded
        // source throws when two threads use it at once.
        return new RandomSource() {
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public double nextDouble() { return random.nextDouble(); }
        };
    }
}
