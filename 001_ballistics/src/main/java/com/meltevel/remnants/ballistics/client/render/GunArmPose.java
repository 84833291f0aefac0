package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Picks the third-person arm pose for an entity holding a gun in its main hand.
 */
public final class GunArmPose {

    private GunArmPose() {}

    /**
     * The forced pose for {@code hand}, or {@code null} to leave the arm alone.
     */
    public static HumanoidModel.ArmPose of(LivingEntity holder, InteractionHand hand, ItemStack stack) {
        // Only the main hand is forced. Any other hand, or a non-gun stack, keeps the vanilla
        // pose.
        if (hand != InteractionHand.MAIN_HAND
                || !(stack.getItem() instanceof GunItem gun)) {
            return null;
        }

        // Our own aim state is local; a remote player counts as aiming while aiming, charging, or
        // within 1.5 s of their last shot.
        boolean aiming;
        if (holder == Minecraft.getInstance().player) {
            aiming = ClientWeaponState.INSTANCE.aiming;
        } else {
            RemoteWeaponStates.State st = RemoteWeaponStates.peek(holder.getId());
            // A player with no remote state recorded yet counts as not aiming.
            aiming = null != st
                    && (st.aiming
                        || st.charging
                        || System.nanoTime() - st.lastShotNanos < 1500000000L);
        }

        // Checked before aiming, so this state wins over an aim and gets the same pose as a
        // one-handed carry.
        if (holder.isSprinting()) {
            return HumanoidModel.ArmPose.ITEM;
        }

        if (aiming) {
            return HumanoidModel.ArmPose.BOW_AND_ARROW;
        }

        // Not aiming — a two-handed carry for two-handed guns.
        return gun.definition().category().isTwoHanded()
                ? HumanoidModel.ArmPose.CROSSBOW_HOLD
                : HumanoidModel.ArmPose.ITEM;
    }
}
