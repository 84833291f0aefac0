package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;
import com.meltevel.remnants.ballistics.client.ClientGunHandler;

import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class GameRendererMixin {
    // once per rendered frame
    @Inject(method = "render", at = @At("HEAD"))
    private void remnants_ballistics$frameStart(class_9779 deltaTracker, boolean renderLevel, CallbackInfo ci) {
        ClientGunHandler.onFrameStart();
    }

    // camera shake applied to the view right after the hurt tilt
    @Inject(method = "renderLevel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/GameRenderer;bobHurt(Lcom/mojang/blaze3d/vertex/PoseStack;F)V", shift = At.Shift.AFTER))
    private void remnants_ballistics$cameraShake(class_9779 deltaTracker, CallbackInfo ci, @Local class_4587 poseStack) {
        // Tilt is applied before lift. Rotations on a pose stack do not commute, so swapping the
        // two changes the final view. A zero value skips its rotation.
        float tilt = ClientGunHandler.shakeRoll();
        float lift = ClientGunHandler.shakePitch();
        if (tilt != 0.0F) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(tilt));
        }
        if (lift != 0.0F) {
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(lift));
        }
    }
}
