// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Hands each entity to its type's renderer; the renderers are made from the registered providers on first use. */
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (renderers == null) renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this));
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Draws the entity with its renderer, if its type has one. */
    public <T extends Entity> void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer != null) renderer.render(entity, entity.getYRot(), partialTick, poseStack, bufferSource, packedLight);
    }
}
