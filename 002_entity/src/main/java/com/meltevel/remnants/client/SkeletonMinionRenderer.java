/*
 * Draws the skeleton minion with the vanilla skeleton's baked model layer and texture, through a
 * humanoid renderer with a 0.5 shadow radius.
 */
package com.meltevel.remnants.client;

import com.meltevel.remnants.entity.SkeletonMinionEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** The skeleton minion looks like a vanilla skeleton: the skeleton's model layer and texture. */
public class SkeletonMinionRenderer extends HumanoidMobRenderer<SkeletonMinionEntity, HumanoidModel<SkeletonMinionEntity>> {
    /**
     * One shared texture, so every minion looks identical whatever its state.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/skeleton/skeleton.png");

    public SkeletonMinionRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.SKELETON)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(SkeletonMinionEntity entity) {
        return TEXTURE;
    }
}
