/*
 * Defines five rarity tiers, each holding a chat color, a vanilla Rarity and a packed RGB value.
 * GunItem uses vanilla() for the item properties and color() for names and tooltips. Because
 * LEGENDARY shares EPIC's vanilla rarity but keeps gold, color() is what tells the two apart.
 */
package com.meltevel.remnants.ballistics.weapon;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Rarity;

/** Item rarity, mirroring {@link Rarity} with the chat colors used in-world. */
public enum WeaponRarity {
	COMMON(ChatFormatting.WHITE, Rarity.COMMON, 0xFFFFFF),
	UNCOMMON(ChatFormatting.GREEN, Rarity.UNCOMMON, 0x55FF55),
	RARE(ChatFormatting.AQUA, Rarity.RARE, 0x55FFFF),
	EPIC(ChatFormatting.LIGHT_PURPLE, Rarity.EPIC, 0xFF55FF),
	/** Highest tier; maps to the vanilla epic rarity. */
	LEGENDARY(ChatFormatting.GOLD, Rarity.EPIC, 0xFFAA00);

	private final ChatFormatting color;
	private final Rarity vanilla;
	/**
	 * Packed 0xRRGGBB without alpha, matching each tier's chat color, for example 0x55FF55 for
	 * GREEN.
	 */
	private final int rgb;

	WeaponRarity(ChatFormatting color, Rarity vanilla, int rgb) {
		this.color = color;
		this.vanilla = vanilla;
		this.rgb = rgb;
	}

	public ChatFormatting color() {
		return color;
	}

	public Rarity vanilla() {
		return vanilla;
	}

	public int rgb() {
		return rgb;
	}

	/**
	 * Lowercases the enum name with Locale.ROOT, so LEGENDARY gives
	 * "rarity.remnants_ballistics.legendary" whatever the system locale.
	 */
	public String translationKey() {
		return "rarity.remnants_ballistics." + this.name().toLowerCase(java.util.Locale.ROOT);
	}
}
