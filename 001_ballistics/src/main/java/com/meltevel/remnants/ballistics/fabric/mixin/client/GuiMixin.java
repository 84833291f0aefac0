/*
 * Places the mod's weapon HUD in the vanilla crosshair step, either instead of the crosshair or on
 * top of it. When ClientGunHandler.hidesVanillaCrosshair is true, the HEAD hook draws the HUD and
 * cancels the call. Otherwise vanilla draws its crosshair and the TAIL hook draws the HUD
 * afterwards.
 */
package com.meltevel.remnants.ballistics.fabric.mixin.client;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.hud.WeaponHud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
abstract class GuiMixin {
    // vanilla crosshair replaced by the weapon HUD when the handler asks for it
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void remnants_ballistics$replaceCrosshair(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (!ClientGunHandler.hidesVanillaCrosshair()) {
            return;
        }
        WeaponHud.INSTANCE.render(graphics, deltaTracker);
        // Cancelling returns before vanilla's crosshair code and before the TAIL hook, so the HUD
        // is drawn only once in this case.
        ci.cancel();
    }

    // weapon HUD drawn after the vanilla crosshair
    @Inject(method = "renderCrosshair", at = @At("TAIL"))
    private void remnants_ballistics$weaponHud(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        WeaponHud.INSTANCE.render(graphics, deltaTracker);
    }
}
