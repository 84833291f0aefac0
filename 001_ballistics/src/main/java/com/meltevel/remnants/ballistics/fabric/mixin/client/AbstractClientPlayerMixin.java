package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;

import net.minecraft.class_1657;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
abstract class AbstractClientPlayerMixin {
    /**
     * Runs at return, so fovModifier gets the vanilla value and its result replaces it. The cast
     * goes through Object because the compiler sees the mixin type.
     */
    @Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
    private void remnants_ballistics$zoom(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(ClientGunHandler.fovModifier((class_1657) (Object) this, cir.getReturnValueF()));
    }
}
