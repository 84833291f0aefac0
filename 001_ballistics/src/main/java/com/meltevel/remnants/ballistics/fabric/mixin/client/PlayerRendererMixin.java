package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.render.GunArmPose;

import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_572;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1007.class)
abstract class PlayerRendererMixin {
    // arm pose for held gun items
    @Inject(method = "getArmPose", at = @At("HEAD"), cancellable = true)
    private static void remnants_ballistics$weaponPose(class_742 player, class_1268 hand, CallbackInfoReturnable<class_572.class_573> cir) {
        // A null pose leaves the vanilla logic to run. A non-null pose is returned and the vanilla
        // logic is skipped. The injector is static because the target method is.
        class_572.class_573 pose = GunArmPose.of(player, hand, player.method_5998(hand));
        if (pose != null) {
            cir.setReturnValue(pose);
        }
    }
}
