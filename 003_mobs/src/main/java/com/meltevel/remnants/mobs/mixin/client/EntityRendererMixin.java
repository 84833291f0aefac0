/*
 * Appends plate work to every entity renderer. When state extraction finishes, Plates fills the
 * state from the entity. When submission finishes, Plates draws from that same state, so both
 * calls share one state object per frame.
 */
package com.meltevel.remnants.mobs.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.meltevel.remnants.mobs.client.Plates;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extracts and submits remnant plates alongside every entity render.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin<T extends Entity, S extends EntityRenderState> {
    /**
     * Runs at TAIL, after vanilla has filled the state, and passes the same entity, state and
     * partial tick to Plates.extract.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void remnants$extractPlate(T entity, S state, float tickDelta, CallbackInfo ci) {
        Plates.extract(entity, state, tickDelta);
    }

    /**
     * Also at TAIL, so it runs after vanilla's own submit work with the same state, pose stack,
     * collector and camera.
     */
    @Inject(method = "submit", at = @At("TAIL"))
    private void remnants$submitPlate(S state, PoseStack stack, SubmitNodeCollector queue, CameraRenderState camera,
            CallbackInfo ci) {
        Plates.submit(state, stack, queue, camera);
    }
}
