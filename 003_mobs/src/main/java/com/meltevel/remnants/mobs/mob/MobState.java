package com.meltevel.remnants.mobs.mob;

import org.jspecify.annotations.Nullable;

/** Heap-only per-mob state - never saved. */
public final class MobState {
    /** The mob's data, decoded from its tag on first access; null = no level. */
    public @Nullable MobData data;
    /**
     * Set once the tag has been read, so a mob without a data tag is not rescanned on every
     * access.
     */
    public boolean decoded;
    /** Set once the one-time check has run (or the mob was rolled). */
    public boolean checked;
    /** True when the mob came from a spawner. */
    public boolean fromSpawner;
    /** Level-time of the last damage taken. */
    public long lastHurt = -1000;
    /** Level-time the next Blink teleport may fire. */
    public long blinkReady;
    /** Berserk boost currently applied. */
    public boolean berserk;
    /** Ward shield currently up. */
    public boolean wardUp;
    public float damage;
    public float armor;
    /** The lagging health value for the health bar's damage trail. */
    public float trailHealth = -1;
    public long trailTime;
    /** Last observed health, to detect damage taken. */
    public float lastSeenHealth = -1;
    public long trailFrame;
}
