// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.Optional;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/**
 * Renders a frame in the game's order: camera and field of view, the held items (first person) or the player
 * (third person), the other entities, the world render events, then the HUD and the open screen. Each draw is
 * recorded in {@link Frame}.
 */
public class GameRenderer {
    /**
     * These reaches are fixed; Minecraft reads them from the player's block and entity interaction
     * range attributes, whose defaults are these values.
     */
    private static final double BLOCK_REACH = 4.5;
    private static final double ENTITY_REACH = 3.0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Finds the block the player looks at, within reach, or the entity in front of it within 3 blocks. */
    public void pick(float partialTick) {
        // Picks from the player, where Minecraft picks from the camera entity, which differs while
        // spectating another entity.
        Entity camera = minecraft.player;
        Vec3 eye = camera.getEyePosition();
        Vec3 look = camera.getViewVector(partialTick);
        Vec3 to = eye.add(look.scale(BLOCK_REACH));
        minecraft.hitResult = minecraft.level.clip(new ClipContext(eye, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, camera));
        double nearest = Math.min(ENTITY_REACH * ENTITY_REACH, minecraft.hitResult.getLocation().distanceToSqr(eye));
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == camera || !entity.isPickable()) continue;
            Optional<Vec3> hit = entity.getBoundingBox().clip(eye, eye.add(look.scale(ENTITY_REACH)));
            if (hit.isPresent() && hit.get().distanceToSqr(eye) < nearest) {
                nearest = hit.get().distanceToSqr(eye);
                minecraft.hitResult = new EntityHitResult(entity, hit.get());
            }
        }
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        if (renderLevel && minecraft.level != null) renderLevel(deltaTracker);
        Frame frame = Frame.current();
        if (minecraft.level != null) minecraft.gui.render(new GuiGraphics(minecraft, frame.hud), deltaTracker);
        if (minecraft.screen != null) {
            var window = minecraft.getWindow();
            int mouseX = (int) (minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getWidth());
            int mouseY = (int) (minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getHeight());
            minecraft.screen.render(new GuiGraphics(minecraft, frame.screen), mouseX, mouseY, partialTick);
        }
        Frame.finish();
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        pick(partialTick);
        var player = minecraft.player;
        var loader = minecraft.loader();
        CameraType view = minecraft.options.getCameraType();
        mainCamera.setup(player, !view.isFirstPerson(), view == CameraType.THIRD_PERSON_FRONT);
        PoseStack poseStack = new PoseStack();
        double fov = getFov(partialTick);
        // No walking bob is added here, unlike Minecraft, which tilts the view with bobView after
        // bobHurt when that option is on.
        bobHurt(poseStack, partialTick);
        float[] angles = loader.cameraAngles(mainCamera, partialTick, mainCamera.getYRot(), mainCamera.getXRot(), 0f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(angles[2]));
        Vector3f tilt = poseStack.last().pose().getEulerAnglesZYX(new Vector3f());
        Vec3 cam = mainCamera.getPosition();
        Frame.world(String.format("camera %s at %.2f,%.2f,%.2f yaw %.1f pitch %.1f fov %.1f roll %.1f tilt %.1f", view, cam.x, cam.y, cam.z,
                angles[0], angles[1], fov, Math.toDegrees(tilt.z), Math.toDegrees(tilt.x)));
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // Hands and entities all get full brightness, where Minecraft uses the light at each one's
        // position.
        int light = LightTexture.FULL_BRIGHT;
        if (view.isFirstPerson()) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.getItemInHand(hand);
                PoseStack handPose = new PoseStack();
                if (!loader.handDrawn(hand, handPose, buffers, light, partialTick, 0f, stack)) {
                    handPose.translate(hand == InteractionHand.MAIN_HAND ? 0.56f : -0.56f, -0.52f, -0.72f);
                    minecraft.getItemRenderer().renderStatic(player, stack, hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                            : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, false, handPose, buffers, player.level(), light, OverlayTexture.NO_OVERLAY, 0);
                }
            }
        }
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        dispatcher.prepare(mainCamera);
        // Every entity in the level is drawn, with none of Minecraft's frustum or distance
        // culling.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == player && view.isFirstPerson()) continue;
            Frame.world(String.format("entity %s at %.2f,%.2f,%.2f%s", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getX(), entity.getY(), entity.getZ(),
                    entity.isCurrentlyGlowing() ? " glowing" : ""));
            dispatcher.render(entity, entity.getX() - cam.x, entity.getY() - cam.y, entity.getZ() - cam.z, entity.getYRot(), partialTick, poseStack, buffers, light);
        }
        loader.afterWorld(mainCamera, poseStack, partialTick);
    }

    /** The field of view: the setting scaled by the player's modifier. */
    private double getFov(float partialTick) {
        return minecraft.options.fov().get() * minecraft.player.getFieldOfViewModifier();
    }

    /** The tilt of the view while hurt; the stand-in has no hurt animation, so the view stays level. */
    private void bobHurt(PoseStack poseStack, float partialTick) {}
}
