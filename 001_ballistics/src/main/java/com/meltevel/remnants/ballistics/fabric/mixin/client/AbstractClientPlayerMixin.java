/*
 * Runs after vanilla has computed the client player's field-of-view modifier. It passes that value
 * and the player to ClientGunHandler.fovModifier and returns whatever the handler gives back
 * instead.
 */
package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
abstract class AbstractClientPlayerMixin {
    @Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
    private void remnants_ballistics$zoom(CallbackInfoReturnable<Float> cir) {
        // getReturnValueF reads vanilla's result as a primitive float. The cast through Object is
        // needed because the mixin class is not typed as a Player.
        cir.setReturnValue(ClientGunHandler.fovModifier((Player) (Object) this, cir.getReturnValueF()));
    }
}
