/*
 * Hooks the client renderer at two points. At the start of each render call ClientGunHandler is
 * notified. In the world pass, just after bobHurt, the handler's current shake angles are
 * multiplied onto the view PoseStack. Because the shake goes onto the same stack after the hurt
 * tilt, it adds to vanilla's damage tilt and does not replace it.
 */
package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;
import com.meltevel.remnants.ballistics.client.ClientGunHandler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
abstract class GameRendererMixin {
    // once per rendered frame
    @Inject(method = "render", at = @At("HEAD"))
    private void remnants_ballistics$frameStart(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // This runs before any of the frame's drawing, including the renderLevel hook below.
        ClientGunHandler.onFrameStart();
    }

    // camera shake applied to the view right after the hurt tilt
    @Inject(method = "renderLevel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/GameRenderer;bobHurt(Lcom/mojang/blaze3d/vertex/PoseStack;F)V", shift = At.Shift.AFTER))
    private void remnants_ballistics$cameraShake(DeltaTracker deltaTracker, CallbackInfo ci, @Local PoseStack poseStack) {
        float tilt = ClientGunHandler.shakeRoll();
        float lift = ClientGunHandler.shakePitch();
        // A zero angle skips its multiply. Roll about Z is applied before pitch about X, and
        // swapping the two would change the combined rotation.
        if (tilt != 0.0F) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(tilt));
        }
        if (lift != 0.0F) {
            poseStack.mulPose(Axis.XP.rotationDegrees(lift));
        }
    }
}
