package com.meltevel.remnants.ballistics.weapon;

/** How ammo enters the gun. */
public enum ReloadType {
	/** Whole magazine swapped at once. */
	MAGAZINE,
	/** One round inserted at a time. */
	SINGLE
}
