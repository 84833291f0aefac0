// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

/**
 * Hands each entity to its type's renderer (players to the player renderer); the renderers are made from the
 * registered providers on first use.
 */
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private PlayerRenderer playerRenderer;
    private Camera camera;

    public void prepare(Camera camera) { this.camera = camera; }

    public Quaternionf cameraOrientation() { return new Quaternionf(camera.rotation()); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (renderers == null) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
            renderers = EntityRenderers.createEntityRenderers(context);
            playerRenderer = new PlayerRenderer(context, false);
        }
        if (entity instanceof Player) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Draws the entity with its renderer, if its type has one, at the given offset from the camera. */
    public <T extends Entity> void render(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.popPose();
    }
}
