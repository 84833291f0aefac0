package com.meltevel.remnants.ballistics.weapon;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

/** What class a weapon belongs to. */
public enum WeaponCategory implements class_3542 {
	/**
	 * Only PISTOL is one-handed.
	 */
	PISTOL("pistol", false),
	SMG("smg", true),
	RIFLE("rifle", true),
	SHOTGUN("shotgun", true),
	SNIPER("sniper", true),
	LMG("lmg", true),
	EXPERIMENTAL("experimental", true);

	public static final Codec<WeaponCategory> CODEC = class_3542.method_28140(WeaponCategory::values);

	private final String name;
	private final boolean twoHanded;

	WeaponCategory(String name, boolean twoHanded) {
		this.name = name;
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHanded() {
		return twoHanded;
	}

	public String translationKey() {
		return "weapon_category.remnants_ballistics." + name;
	}

	@Override
	public String method_15434() {
		return name;
	}
}
