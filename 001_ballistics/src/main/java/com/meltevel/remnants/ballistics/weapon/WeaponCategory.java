/*
 * Lists the weapon classes, each with a lowercase serialized name and a two-handed flag. Only
 * PISTOL is one-handed. The name serves both CODEC and the translation key.
 */
package com.meltevel.remnants.ballistics.weapon;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** What class a weapon belongs to. */
public enum WeaponCategory implements StringRepresentable {
	PISTOL("pistol", false),
	SMG("smg", true),
	RIFLE("rifle", true),
	SHOTGUN("shotgun", true),
	SNIPER("sniper", true),
	LMG("lmg", true),
	EXPERIMENTAL("experimental", true);

	/**
	 * Encodes through getSerializedName, so editing a name string changes the stored form.
	 */
	public static final Codec<WeaponCategory> CODEC = StringRepresentable.fromEnum(WeaponCategory::values);

	private final String name;
	private final boolean twoHanded;

	WeaponCategory(String name, boolean twoHanded) {
		this.name = name;
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHanded() {
		return twoHanded;
	}

	/**
	 * Example: SHOTGUN gives "weapon_category.remnants_ballistics.shotgun".
	 */
	public String translationKey() {
		return "weapon_category.remnants_ballistics." + name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}
}
