package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.hud.WeaponHud;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
abstract class GuiMixin {
    // vanilla crosshair replaced by the weapon HUD when the handler asks for it
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void remnants_ballistics$replaceCrosshair(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // When the crosshair is hidden, the HUD is drawn here and cancelling at HEAD returns at
        // once. The TAIL injection then never runs, so the HUD is drawn exactly once either way.
        if (!ClientGunHandler.hidesVanillaCrosshair()) {
            return;
        }
        WeaponHud.INSTANCE.render(graphics, deltaTracker);
        ci.cancel();
    }

    // weapon HUD drawn after the vanilla crosshair
    @Inject(method = "renderCrosshair", at = @At("TAIL"))
    private void remnants_ballistics$weaponHud(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        WeaponHud.INSTANCE.render(graphics, deltaTracker);
    }
}
