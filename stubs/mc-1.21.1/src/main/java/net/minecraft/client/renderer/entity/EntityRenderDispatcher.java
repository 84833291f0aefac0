// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.entity;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

/**
 * Draws entities with the renderer registered for their type (players with the player renderer). A type no
 * mod gave a renderer is drawn as a line naming it, standing for the game's own renderer.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private PlayerRenderer playerRenderer;
    private Camera camera;

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    public void prepare(Camera camera) { this.camera = camera; }

    public Quaternionf cameraOrientation() { return new Quaternionf(camera.rotation()); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        if (entity instanceof Player) {
            if (playerRenderer == null) playerRenderer = new PlayerRenderer(context, false);
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        }
        EntityRendererProvider<?> provider = providers.get(entity.getType());
        if (provider == null) return null;
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(), t -> provider.create(context));
    }

    /** Draws the entity at the given offset from the camera. */
    public <T extends Entity> void render(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) {
            Frame.world(String.format("entity %s at %.2f,%.2f,%.2f", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), x, y, z));
            return;
        }
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.popPose();
    }
}
