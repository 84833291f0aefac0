/*
 * Supplies one generic item type for every gun, with all per-weapon values read from the
 * WeaponDefinition it holds. properties() turns a definition into item settings: single-item
 * stacks, durability, vanilla rarity, and starting data components for ammo, fire mode and
 * attachments. The overrides switch off vanilla block attacks, enchanting, use and
 * component-change animations, and allow repair only with gun parts. appendHoverText builds the
 * tooltip from the stack's current stats through GunData, adding detailed stat lines only on the
 * physical client while shift is held.
 */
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

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The only item class for every gun. All per-weapon variation lives in the {@link WeaponDefinition}
 * it wraps: the item is generic, the definition is data.
 */
public class GunItem extends Item {
	/**
	 * Shared by every stack of this item; per-stack state such as ammo, mode and attachments lives
	 * in data components instead.
	 */
	private final WeaponDefinition definition;

	public GunItem(Item.Properties properties, WeaponDefinition definition) {
		super(properties);
		this.definition = definition;
	}

	/**
	 * Item {@link Item.Properties} preloaded with their default ammo, mode and (possibly empty) attachments.
	 */
	public static Item.Properties properties(WeaponDefinition def) {
		// New stacks start with 0 rounds, the first entry of fireModes as their mode, and the
		// definition's default attachments, so a freshly made gun is unloaded.
		return new Item.Properties()
				.stacksTo(1)
				.durability(def.durability())
				.rarity(def.rarity().vanilla())
				.component(ModDataComponents.AMMO.get(), 0)
				.component(ModDataComponents.FIRE_MODE.get(), def.defaultFireMode())
				.component(ModDataComponents.ATTACHMENTS.get(), new GunAttachments(def.defaultAttachments()));
	}

	public WeaponDefinition definition() {
		return definition;
	}

	@Override
	public Component getName(ItemStack stack) {
		// Colors the name with the weapon rarity's chat color rather than the vanilla rarity's
		// color. For example, LEGENDARY shows gold even though its vanilla rarity is EPIC.
		return Component.translatable(this.getDescriptionId(stack)).withStyle(definition.rarity().color());
	}

	// ... vanilla attacks and block breaking are suppressed ....................

	@Override
	public boolean canAttackBlock(BlockState state, Level level, BlockPos pos, Player player) {
		// Returning false stops a left click with the gun from damaging or breaking blocks.
		return false;
	}

	/**
	 * Returning true reports the click as handled, so no vanilla melee hit is made with the gun.
	 */
	public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
		return true;
	}

	/**
	 * Returning true reports the swing as handled, which suppresses the arm swing.
	 */
	public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
		return true;
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) {
		return UseAnim.NONE;
	}

	/** Only real swaps animate, not every ammo/mode/attachment tick. */
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		// Example: firing lowers the ammo component but keeps the same item in the same slot, so
		// this returns false and the gun does not bob.
		return slotChanged || oldStack.getItem() != newStack.getItem();
	}

	public boolean allowComponentsUpdateAnimation(Player player, InteractionHand hand, ItemStack oldStack, ItemStack newStack) {
		// Returning false keeps component changes such as ammo or mode updates from replaying the
		// equip animation.
		return false;
	}

	@Override
	public boolean isEnchantable(ItemStack stack) {
		return false;
	}

	/** Repairable with gun parts. */
	@Override
	public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
		return repair.is(ModItems.GUN_PARTS.get());
	}

	// ... tooltip ........................................................................

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// Computed once per call and reused for both the capacity line and the shift detail lines.
		WeaponStats stats = GunData.stats(stack, definition);
		tooltip.add(Component.translatable(definition.category().translationKey())
				.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
				.append(Component.translatable(definition.ammo().translationKey()))
				.withStyle(ChatFormatting.GRAY));
		// Shows the current rounds against the capacity derived from the definition and the
		// resolved stats.
		tooltip.add(Component.translatable("tooltip.remnants_ballistics.ammo",
						GunData.ammo(stack), GunData.maxCapacity(definition, stats))
				.withStyle(ChatFormatting.YELLOW));
		// Lists the active mode, then every selectable mode joined with " / ", each resolved to
		// its translated text.
		tooltip.add(Component.translatable("tooltip.remnants_ballistics.fire_mode",
						Component.translatable(GunData.fireMode(stack, definition).translationKey()),
						definition.fireModes().stream()
								.map(m -> Component.translatable(m.translationKey()).getString())
								.collect(Collectors.joining(" / ")))
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("tooltip.remnants_ballistics.rarity",
						Component.translatable(definition.rarity().translationKey()))
				.withStyle(definition.rarity().color()));
		if (GunData.isBroken(stack)) {
			tooltip.add(Component.translatable("tooltip.remnants_ballistics.broken").withStyle(ChatFormatting.RED));
		}
		// The attachments header is added only when at least one resolved attachment is present.
		var attachments = GunData.attachments(stack).resolved();
		if (!attachments.isEmpty()) {
			tooltip.add(Component.translatable("tooltip.remnants_ballistics.attachments").withStyle(ChatFormatting.GRAY));
			for (var att : attachments) {
				tooltip.add(Component.literal("  ")
						.append(Component.translatable("item.remnants_ballistics." + att.name()))
						.withStyle(att.rarity().color()));
			}
		}
		// Checks the physical client first, so ClientKeys is only queried on the side that has
		// keyboard state.
		if (Services.PLATFORM.isPhysicalClient() && ClientKeys.shiftDown()) {
			int pellets = stats.getInt(Stat.PELLETS);
			tooltip.add(StatText.line(Stat.DAMAGE, stats.get(Stat.DAMAGE))
					.append(pellets > 1 ? Component.literal(" ×" + pellets).withStyle(ChatFormatting.GRAY) : Component.empty()));
			tooltip.add(StatText.line(Stat.FIRE_RATE, stats.get(Stat.FIRE_RATE)));
			tooltip.add(StatText.line(Stat.MAGAZINE, stats.get(Stat.MAGAZINE)));
			tooltip.add(StatText.line(Stat.FALLOFF_END, stats.get(Stat.FALLOFF_END)));
			tooltip.add(StatText.line(Stat.RELOAD_TIME, stats.get(Stat.RELOAD_TIME)));
			tooltip.add(StatText.line(Stat.RECOIL_VERTICAL, stats.get(Stat.RECOIL_VERTICAL)));
			tooltip.add(StatText.line(Stat.HIP_SPREAD, stats.get(Stat.HIP_SPREAD)));
			tooltip.add(StatText.line(Stat.MOVE_SPEED, stats.get(Stat.MOVE_SPEED)));
			tooltip.add(Component.translatable("tooltip.remnants_ballistics.tier", definition.tier())
					.withStyle(ChatFormatting.DARK_GRAY));
		} else {
			// Without shift, this hint takes the place of the detail block.
			tooltip.add(Component.translatable("tooltip.remnants_ballistics.hold_shift")
					.withStyle(ChatFormatting.DARK_GRAY));
		}
	}
}
