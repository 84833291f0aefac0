package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Wires each gun item to its custom renderer and to the arm pose it is held in.
 */
public final class GunClientExtensions implements IClientItemExtensions {

    public static final GunClientExtensions INSTANCE = new GunClientExtensions();

    private GunClientExtensions() {}

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return GunItemRenderer.INSTANCE;
    }

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // Returning null keeps the default pose. Off-hand items and non-gun stacks are never given
        // a custom pose.
        if (hand != InteractionHand.MAIN_HAND || !(stack.getItem() instanceof GunItem gun)) return null;
        // Local player → the client-predicted handling state; everyone else → the synced snapshot.
        boolean aiming;
        if (entity == Minecraft.getInstance().player) {
            aiming = ClientWeaponState.INSTANCE.aiming;
        } else {
            RemoteWeaponStates.State st = RemoteWeaponStates.peek(entity.getId());
            // A remote player still counts as aiming for 1.5 s (1_500_000_000 ns) after their last
            // shot, so the arms stay raised between shots. No snapshot means not aiming.
            aiming = st != null && (st.aiming || st.charging
                    || System.nanoTime() - st.lastShotNanos < 1_500_000_000L);
        }
        // Sprinting is checked first, so a sprinting shooter never shows the aim pose, even while
        // aiming.
        if (entity.isSprinting()) return HumanoidModel.ArmPose.ITEM; // relaxed carry
        if (aiming) return HumanoidModel.ArmPose.BOW_AND_ARROW;
        // Hold: two-handed weapons in a crossbow stance, the rest as a plain item.
        return gun.definition().category().isTwoHanded() ? HumanoidModel.ArmPose.CROSSBOW_HOLD : HumanoidModel.ArmPose.ITEM;
    }
}
