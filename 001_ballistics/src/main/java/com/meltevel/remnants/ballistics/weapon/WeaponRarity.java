package com.meltevel.remnants.ballistics.weapon;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1814;

/** Item rarity, mirroring {@link class_1814} with the chat colors used in-world. */
public enum WeaponRarity {
	COMMON(class_124.field_1068, class_1814.field_8906, 0xFFFFFF),
	UNCOMMON(class_124.field_1060, class_1814.field_8907, 0x55FF55),
	RARE(class_124.field_1075, class_1814.field_8903, 0x55FFFF),
	EPIC(class_124.field_1076, class_1814.field_8904, 0xFF55FF),
	/** Highest tier; maps to the vanilla epic rarity. */
	LEGENDARY(class_124.field_1065, class_1814.field_8904, 0xFFAA00);

	private final class_124 color;
	private final class_1814 vanilla;
	private final int rgb;

	WeaponRarity(class_124 color, class_1814 vanilla, int rgb) {
		this.color = color;
		this.vanilla = vanilla;
		this.rgb = rgb;
	}

	public class_124 color() {
		return color;
	}

	public class_1814 vanilla() {
		return vanilla;
	}

	public int rgb() {
		return rgb;
	}

	public String translationKey() {
		// Keys come from the lowercased constant name, e.g. LEGENDARY gives
		// "rarity.remnants_ballistics.legendary", so renaming a constant changes its key.
		return "rarity.remnants_ballistics." + this.name().toLowerCase(java.util.Locale.ROOT);
	}
}
