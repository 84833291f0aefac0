package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5134;

/**
 * Applies a weapon's {@link Stat#MOVE_SPEED} (carry/hold drag) and {@link Stat#ADS_MOVE_SPEED}
 * (extra drag while aiming down sights) to the player's movement speed attribute, so a heavy
 * hold slows you and aiming slows you further. Implemented as a single stable-id attribute modifier
 * swapped to the current product multiplier, so re-applying or unequipping never stacks or leaks.
 */
public final class WeaponMovement {
    public static final class_2960 MODIFIER_ID =
            RemnantsBallistics.id("weapon_handling");

    private WeaponMovement() {}

    /**
     * Intended to run repeatedly; it converges the single modifier to the current weapon and aim
     * state instead of adding to it.
     */
    public static void apply(class_1657 player, ShooterState st) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        // Without a movement speed attribute there is nothing to adjust.
        if (speed == null) return;

        // Stays 0 when the hand holds no gun, which removes the modifier below. Example: hip 0.9
        // and ADS 0.8 give a 0.72 multiplier, stored as -0.28.
        double product = 0.0;
        class_1799 stack = player.method_6047();
        if (stack.method_7909() instanceof GunItem gun) {
            WeaponStats eff = GunData.stats(stack, gun.definition());
            double hip = eff.get(Stat.MOVE_SPEED);
            double ads = st.aiming ? eff.get(Stat.ADS_MOVE_SPEED) : 1.0f;
            product = (hip * ads) - 1.0; // multiplier -> modifier amount
        }

        class_1322 existing = speed.method_6199(MODIFIER_ID);
        // An amount within 1e-4 of zero has no visible effect, so the modifier is removed rather
        // than kept at zero.
        if (Math.abs(product) < 1.0e-4) {
            if (existing != null) speed.method_6200(MODIFIER_ID);
            return;
        }
        // Already at the right amount: returning here avoids removing and re-adding the same
        // modifier on every call.
        if (existing != null && Math.abs(existing.comp_2449() - product) < 1.0e-4) return;
        // The new modifier reuses MODIFIER_ID, so the old one must be removed before it is added.
        if (existing != null) speed.method_6200(MODIFIER_ID);
        speed.method_26835(new class_1322(MODIFIER_ID, product, class_1322.class_1323.field_6331));
    }
}
