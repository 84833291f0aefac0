// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Draws an entity in two steps: its state is extracted from it, then submitted; the stand-in draws only the name tag. */
public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private final Vec3 camera;

    public EntityRenderer(Vec3 camera) { this.camera = camera; }

    @SuppressWarnings("unchecked")
    public S createRenderState() { return (S) new EntityRenderState(); }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.distanceToCameraSq = entity.distanceToSqr(camera);
        state.nameTag = entity.hasCustomName() ? entity.getCustomName() : null;
    }

    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) {
            pose.pushPose();
            pose.translate(0, 2.5, 0);
            collector.submitText(pose, 0, 0, state.nameTag.getVisualOrderText(), false, Font.DisplayMode.NORMAL, 0xF000F0, 0xFFFFFFFF, 0, 0);
            pose.popPose();
        }
    }
}
