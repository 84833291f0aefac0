package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Applies a weapon's {@link Stat#MOVE_SPEED} (carry/hold drag) and {@link Stat#ADS_MOVE_SPEED}
 * (extra drag while aiming down sights) to the player's movement speed attribute, so a heavy
 * hold slows you and aiming slows you further. Implemented as a single stable-id attribute modifier
 * swapped to the current product multiplier, so re-applying or unequipping never stacks or leaks.
 */
public final class WeaponMovement {
    public static final ResourceLocation MODIFIER_ID =
            RemnantsBallistics.id("weapon_handling");

    private WeaponMovement() {}

    /**
     * Intended to run repeatedly; it converges the single modifier to the current weapon and aim
     * state instead of adding to it.
     */
    public static void apply(Player player, ShooterState st) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Without a movement speed attribute there is nothing to adjust.
        if (speed == null) return;

        // Stays 0 when the hand holds no gun, which removes the modifier below. Example: hip 0.9
        // and ADS 0.8 give a 0.72 multiplier, stored as -0.28.
        double product = 0.0;
        ItemStack stack = player.getMainHandItem();
        if (stack.getItem() instanceof GunItem gun) {
            WeaponStats eff = GunData.stats(stack, gun.definition());
            double hip = eff.get(Stat.MOVE_SPEED);
            double ads = st.aiming ? eff.get(Stat.ADS_MOVE_SPEED) : 1.0f;
            product = (hip * ads) - 1.0; // multiplier -> modifier amount
        }

        AttributeModifier existing = speed.getModifier(MODIFIER_ID);
        // An amount within 1e-4 of zero has no visible effect, so the modifier is removed rather
        // than kept at zero.
        if (Math.abs(product) < 1.0e-4) {
            if (existing != null) speed.removeModifier(MODIFIER_ID);
            return;
        }
        // Already at the right amount: returning here avoids removing and re-adding the same
        // modifier on every call.
        if (existing != null && Math.abs(existing.amount() - product) < 1.0e-4) return;
        // The new modifier reuses MODIFIER_ID, so the old one must be removed before it is added.
        if (existing != null) speed.removeModifier(MODIFIER_ID);
        speed.addTransientModifier(new AttributeModifier(MODIFIER_ID, product, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
