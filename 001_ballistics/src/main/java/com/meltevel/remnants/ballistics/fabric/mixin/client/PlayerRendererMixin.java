/*
 * Lets GunArmPose override the arm pose that PlayerRenderer picks for each hand. The HEAD hook
 * asks GunArmPose.of about the player, the hand and the stack held in that hand, and any non-null
 * answer is returned in place of vanilla's.
 */
package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.render.GunArmPose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerRenderer.class)
abstract class PlayerRendererMixin {
    // arm pose for held gun items
    @Inject(method = "getArmPose", at = @At("HEAD"), cancellable = true)
    private static void remnants_ballistics$weaponPose(AbstractClientPlayer player, InteractionHand hand, CallbackInfoReturnable<HumanoidModel.ArmPose> cir) {
        HumanoidModel.ArmPose pose = GunArmPose.of(player, hand, player.getItemInHand(hand));
        // On null nothing is set, so vanilla's getArmPose runs and chooses the pose itself.
        if (pose != null) {
            cir.setReturnValue(pose);
        }
    }
}
