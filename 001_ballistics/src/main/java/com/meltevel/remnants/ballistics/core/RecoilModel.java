package com.meltevel.remnants.ballistics.core;

/**
 * Recoil kick computed from weapon stats and shooter state.
 */
public final class RecoilModel {

    private RecoilModel() {}

    /** A single shot's recoil contribution in degrees. */
    public record Kick(float pitch, float yaw) {}

    /**
     * @param shotsInSpray consecutive shots since the spray last reset; the
     *                     vertical component compounds so sustained fire climbs
     * @param adsProgress  0 hip, 1 fully aimed — scoping tames recoil
     * @param crouching    stance bonus
     * @param multiplier   external modifier
     */
    public static Kick kick(WeaponStats stats, int shotsInSpray, float adsProgress,
                            boolean crouching, ShotRandom rng, float multiplier) {
        float vertical = stats.get(Stat.RECOIL_VERTICAL);
        float horizontal = stats.get(Stat.RECOIL_HORIZONTAL);
        // Climb grows 4% per shot and stops after 8 shots at 1.32.
        float climb = 1.0f + Math.min(shotsInSpray, 8) * 0.04f;
        // A deterministic side-to-side sway driven by shot count, added to the random horizontal
        // term.
        float drift = (float) Math.sin(shotsInSpray * 0.7) * 0.35f;
        // Full aim removes 25% of recoil. adsProgress outside 0..1 is clamped.
        float ads = 1.0f - 0.25f * Math.max(0.0f, Math.min(1.0f, adsProgress));
        float stance = crouching ? 0.85f : 1.0f;
        float scale = ads * stance * multiplier;
        // The vertical kick is randomized between 85% and 115% of the climbed value.
        float pitch = vertical * climb * (0.85f + 0.3f * rng.nextFloat()) * scale;
        float yaw = horizontal * (rng.nextSigned() + drift) * scale;
        return new Kick(pitch, yaw);
    }
}
