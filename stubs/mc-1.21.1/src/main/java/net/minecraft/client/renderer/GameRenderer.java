// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/**
 * Renders a frame in the game's order: camera and field of view, the held item (first person) or the player
 * (third person), the other entities (each with its renderer, if its type has one), then the HUD and the open screen. Each draw is recorded in {@link Frame}.
 */
public class GameRenderer {
    private static final double BLOCK_REACH = 4.5;

    private static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final MultiBufferSource bufferSource = new MultiBufferSource() {};

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Finds the block the player looks at, within reach. */
    public void pick(float partialTick) {
        Entity camera = minecraft.player;
        Vec3 eye = camera.getEyePosition();
        Vec3 to = eye.add(camera.getViewVector(partialTick).scale(BLOCK_REACH));
        minecraft.hitResult = minecraft.level.clip(new ClipContext(eye, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, camera));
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
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        PoseStack poseStack = new PoseStack();
        double fov = getFov(partialTick);
        bobHurt(poseStack, partialTick);
        Vector3f tilt = poseStack.last().pose().getEulerAnglesZYX(new Vector3f());
        Frame.world(String.format("camera %s at %.2f,%.2f,%.2f yaw %.1f pitch %.1f fov %.1f roll %.1f tilt %.1f",
                minecraft.options.getCameraType(), player.getX(), player.getEyeY(), player.getZ(), player.getYRot(), player.getXRot(),
                fov, Math.toDegrees(tilt.z), Math.toDegrees(tilt.x)));
        if (firstPerson) Frame.world("hand " + BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()));
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == player && firstPerson) continue;
            Frame.world(String.format("entity %s at %.2f,%.2f,%.2f%s", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getX(), entity.getY(), entity.getZ(),
                    entity.isCurrentlyGlowing() ? " glowing" : ""));
            minecraft.getEntityRenderDispatcher().render(entity, partialTick, poseStack, bufferSource, FULL_BRIGHT);
        }
    }

    /** The field of view: the setting scaled by the player's modifier. */
    private double getFov(float partialTick) {
        return minecraft.options.fov().get() * minecraft.player.getFieldOfViewModifier();
    }

    /** The tilt of the view while hurt; the stand-in has no hurt animation, so the view stays level. */
    private void bobHurt(PoseStack poseStack, float partialTick) {}
}
