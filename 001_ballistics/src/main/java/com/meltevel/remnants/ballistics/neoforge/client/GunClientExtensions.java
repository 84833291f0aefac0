package com.meltevel.remnants.ballistics.neoforge.client;

import com.meltevel.remnants.ballistics.client.render.GunArmPose;
import com.meltevel.remnants.ballistics.client.render.GunItemRenderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Wires {@link GunItemRenderer} into the item's client extensions so Remnants guns use the custom
 * renderer. {@link GunArmPose} supplies the third-person arm pose.
 */
public final class GunClientExtensions implements IClientItemExtensions {

    /**
     * One shared instance, registered for every gun item.
     */
    public static final GunClientExtensions INSTANCE = new GunClientExtensions();

    private GunClientExtensions() {}

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return GunItemRenderer.INSTANCE;
    }

    /**
     * Called when a gun is held in third person. The pose depends on the holder, the hand and the
     * stack.
     */
    @Override
    public HumanoidModel.ArmPose getArmPose(
            LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return GunArmPose.of(entity, hand, stack);
    }
}
