package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.client.ClientKeys;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.registry.ModDataComponents;
import com.meltevel.remnants.ballistics.registry.ModItems;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

/**
 * The only item class for every gun. All per-weapon variation lives in the {@link WeaponDefinition}
 * it wraps: the item is generic, the definition is data.
 */
public class GunItem extends class_1792 {
	private final WeaponDefinition definition;

	public GunItem(class_1792.class_1793 properties, WeaponDefinition definition) {
		super(properties);
		this.definition = definition;
	}

	/**
	 * Item {@link class_1792.class_1793} preloaded with their default ammo, mode and (possibly empty) attachments.
	 */
	public static class_1792.class_1793 properties(WeaponDefinition def) {
		// Every new stack starts with 0 rounds loaded, the definition's first fire mode and its
		// default attachments.
		return new class_1792.class_1793()
				.method_7889(1)
				.method_7895(def.durability())
				.method_7894(def.rarity().vanilla())
				.method_57349(ModDataComponents.AMMO.get(), 0)
				.method_57349(ModDataComponents.FIRE_MODE.get(), def.defaultFireMode())
				.method_57349(ModDataComponents.ATTACHMENTS.get(), new GunAttachments(def.defaultAttachments()));
	}

	public WeaponDefinition definition() {
		return definition;
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		return class_2561.method_43471(this.method_7866(stack)).method_27692(definition.rarity().color());
	}

	// ... vanilla attacks and block breaking are suppressed ....................

	@Override
	public boolean method_7885(class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
		return false;
	}

	public boolean onLeftClickEntity(class_1799 stack, class_1657 player, class_1297 entity) {
		return true;
	}

	public boolean onEntitySwing(class_1799 stack, class_1309 entity, class_1268 hand) {
		return true;
	}

	@Override
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8952;
	}

	/** Only real swaps animate, not every ammo/mode/attachment tick. */
	public boolean shouldCauseReequipAnimation(class_1799 oldStack, class_1799 newStack, boolean slotChanged) {
		// Comparing items rather than stacks ignores component differences, so ammo, mode or
		// attachment changes on the same gun never restart the equip animation.
		return slotChanged || oldStack.method_7909() != newStack.method_7909();
	}

	public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
		return false;
	}

	@Override
	public boolean method_7870(class_1799 stack) {
		return false;
	}

	/** Repairable with gun parts. */
	@Override
	public boolean method_7878(class_1799 toRepair, class_1799 repair) {
		// Any gun-parts stack qualifies; the stack being repaired is not inspected.
		return repair.method_31574(ModItems.GUN_PARTS.get());
	}

	// ... tooltip ........................................................................

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
		// Stats are resolved once here and reused for the capacity line and the shift-held detail
		// lines.
		WeaponStats stats = GunData.stats(stack, definition);
		tooltip.add(class_2561.method_43471(definition.category().translationKey())
				.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063))
				.method_10852(class_2561.method_43471(definition.ammo().translationKey()))
				.method_27692(class_124.field_1080));
		// Capacity comes from the resolved stats, not from the definition's base magazine.
		tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.ammo",
						GunData.ammo(stack), GunData.maxCapacity(definition, stats))
				.method_27692(class_124.field_1054));
		tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.fire_mode",
						class_2561.method_43471(GunData.fireMode(stack, definition).translationKey()),
						definition.fireModes().stream()
								.map(m -> class_2561.method_43471(m.translationKey()).getString())
								.collect(Collectors.joining(" / ")))
				.method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.rarity",
						class_2561.method_43471(definition.rarity().translationKey()))
				.method_27692(definition.rarity().color()));
		if (GunData.isBroken(stack)) {
			tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.broken").method_27692(class_124.field_1061));
		}
		var attachments = GunData.attachments(stack).resolved();
		// The attachments header is only added when at least one attachment resolves.
		if (!attachments.isEmpty()) {
			tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.attachments").method_27692(class_124.field_1080));
			for (var att : attachments) {
				tooltip.add(class_2561.method_43470("  ")
						.method_10852(class_2561.method_43471("item.remnants_ballistics." + att.name()))
						.method_27692(att.rarity().color()));
			}
		}
		// The side check comes first so ClientKeys is only reached on the physical client;
		// anywhere else the tooltip always shows the hold-shift hint instead of the detail lines.
		if (Services.PLATFORM.isPhysicalClient() && ClientKeys.shiftDown()) {
			// A pellet count above 1 appends " ×N" after the damage value, e.g. 6 pellets adds "
			// ×6"; single-projectile guns add an empty component.
			int pellets = stats.getInt(Stat.PELLETS);
			tooltip.add(StatText.line(Stat.DAMAGE, stats.get(Stat.DAMAGE))
					.method_10852(pellets > 1 ? class_2561.method_43470(" ×" + pellets).method_27692(class_124.field_1080) : class_2561.method_43473()));
			tooltip.add(StatText.line(Stat.FIRE_RATE, stats.get(Stat.FIRE_RATE)));
			tooltip.add(StatText.line(Stat.MAGAZINE, stats.get(Stat.MAGAZINE)));
			tooltip.add(StatText.line(Stat.FALLOFF_END, stats.get(Stat.FALLOFF_END)));
			tooltip.add(StatText.line(Stat.RELOAD_TIME, stats.get(Stat.RELOAD_TIME)));
			tooltip.add(StatText.line(Stat.RECOIL_VERTICAL, stats.get(Stat.RECOIL_VERTICAL)));
			tooltip.add(StatText.line(Stat.HIP_SPREAD, stats.get(Stat.HIP_SPREAD)));
			tooltip.add(StatText.line(Stat.MOVE_SPEED, stats.get(Stat.MOVE_SPEED)));
			tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.tier", definition.tier())
					.method_27692(class_124.field_1063));
		} else {
			tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.hold_shift")
					.method_27692(class_124.field_1063));
		}
	}
}
