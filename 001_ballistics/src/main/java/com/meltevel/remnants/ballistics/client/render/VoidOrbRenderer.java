/*
 * Draws the void orb as a single textured quad turned to face the camera. The quad spins about its
 * facing axis and pulses in size, both driven by tickCount plus partialTick so motion stays smooth
 * between ticks. It is always drawn at full brightness, whatever light value is passed in.
 */
package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Camera-facing, pulsing sprite for the void orb projectile. */
public class VoidOrbRenderer extends EntityRenderer<VoidOrbEntity> {
    private static final ResourceLocation TEXTURE = RemnantsBallistics.id("textures/entity/void_orb.png");

    public VoidOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(VoidOrbEntity entity, float yaw, float partialTick,
                                    PoseStack ps, MultiBufferSource buffers, int light) {
        ps.pushPose();
        ps.mulPose(entityRenderDispatcher.cameraOrientation()); // face the camera
        // Since sin spans -1 to 1, pulse runs from 0.7 to 1.0, making the half-size s range from
        // 0.245 to 0.35 blocks; one cycle takes about 7.85 ticks (2π / 0.8).
        float pulse = 0.85f + 0.15f * (float)Math.sin((entity.tickCount + partialTick) * 0.8f);
        float s = 0.35f * pulse;
        // At 12 degrees per tick the sprite completes one turn every 30 ticks.
        ps.mulPose(Axis.ZP.rotationDegrees((entity.tickCount + partialTick) * 12f));
        VertexConsumer vc = buffers.getBuffer(RenderType.eyes(TEXTURE));
        var m = ps.last().pose();
        // Corners go counterclockwise from bottom-left, with v set to 1 at the bottom so the
        // texture's top lands at +y.
        vertex(vc, m, -s, -s, 0f, 1f);
        vertex(vc, m, s, -s, 1f, 1f);
        vertex(vc, m, s, s, 1f, 0f);
        vertex(vc, m, -s, s, 0f, 0f);
        ps.popPose();
        // Called after popPose, so the base renderer works in the entity's own unrotated frame.
        super.render(entity, yaw, partialTick, ps, buffers, light);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float u, float v) {
        vc.addVertex(m, x, y, 0f).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0, 1, 0);
    }

    @Override
    public ResourceLocation getTextureLocation(VoidOrbEntity entity) {
        return TEXTURE;
    }
}
