package com.meltevel.remnants.ballistics.weapon;

import java.util.Locale;

/** Which baked sound set a weapon uses. */
public enum SoundProfile {
	PISTOL, MAGNUM, REVOLVER,
	SMG, PDW,
	RIFLE, AK, BURST,
	SHOTGUN, PUMP,
	SNIPER, HEAVY_SNIPER,
	LMG, HEAVY_LMG,
	VOIDCASTER, RAILGUN;

	public String id() {
		// The root locale keeps the id the same under every system locale, e.g. HEAVY_SNIPER gives
		// "heavy_sniper".
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
