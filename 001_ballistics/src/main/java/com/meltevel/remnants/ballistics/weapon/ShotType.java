package com.meltevel.remnants.ballistics.weapon;

/** How each round materializes. */
public enum ShotType {
	/** Resolved instantly by ray-cast. */
	HITSCAN,
	/** Spawned as a travelling projectile. */
	PROJECTILE
}
