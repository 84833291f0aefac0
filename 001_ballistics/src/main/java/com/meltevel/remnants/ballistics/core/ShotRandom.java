package com.meltevel.remnants.ballistics.core;

/**
 * Counter-based SplitMix64 noise. Each shot derives its RNG from a player seed
 * and the shot sequence, so spread is reproducible in tests.
 */
public final class ShotRandom {

    private long state;

    public ShotRandom(long seed) {
        this.state = seed;
    }

    /** Derive a stream for one shot from the player seed and shot sequence. */
    public static ShotRandom forShot(long playerSeed, int shotSequence) {
        // The +1 keeps sequence 0 from multiplying to zero, which would leave the player seed
        // unmixed.
        return new ShotRandom(mix(playerSeed ^ (0x9E3779B97F4A7C15L * (shotSequence + 1L))));
    }

    public static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    public long nextLong() {
        // Each call advances the counter by a fixed step, so two streams with the same seed repeat
        // exactly.
        state += 0x9E3779B97F4A7C15L;
        return mix(state);
    }

    /** Uniform float in [0, 1). */
    public float nextFloat() {
        // The top 24 bits scaled by 2^-24 are exactly representable as a float, so the result
        // never reaches 1.
        return (nextLong() >>> 40) * (1.0f / (1L << 24));
    }

    /** Uniform float in [-1, 1). */
    public float nextSigned() {
        return nextFloat() * 2.0f - 1.0f;
    }

    public boolean nextBoolean() {
        return (nextLong() & 1L) == 1L;
    }
}
