/*
 * Builds a per-mob plate while entity render states are extracted and draws it later from that
 * same state. `extract` must run first: it stores the plate (or null) on the render state through
 * `PlateHolder`. It may also clear the vanilla name tag. `submit` reads the stored plate and draws
 * a camera-facing billboard: a title, a bordered health bar split into fill, trail and empty
 * segments, optional numeric health, and an optional trait line. Every colour is faded by the
 * plate's alpha.
 */
package com.meltevel.remnants.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Trait;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Builds and draws the plates shown above mobs.
 */
public final class Plates {

    private Plates() {}

    /** Gather the plate for one mob, using the render state's distance to the camera. */
    public static void extract(Entity entity, EntityRenderState state, float partial) {
        // The render state must implement `PlateHolder`, or this cast throws.
        PlateHolder holder = (PlateHolder) state;
        if (!(entity instanceof Mob mob)) {
            // Non-mobs get a null plate, so `submit` returns early and draws nothing for them.
            holder.remnants$setPlate(null);
            return;
        }
        Plate plate = Plate.build(mob, partial, state.distanceToCameraSq);
        holder.remnants$setPlate(plate);
        // The vanilla name is removed only when a plate was actually built, so mobs without a
        // plate keep their name.
        if (plate != null && RemnantsConfig.client().hideVanillaName) {
            state.nameTag = null; // the plate stands in for the vanilla name
        }
    }

    /** Draw the billboard above the entity. */
    public static void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        Plate plate = ((PlateHolder) state).remnants$plate();
        if (plate == null) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        // Full-bright packed light, maximum block and sky light, so the plate ignores the
        // surrounding lighting.
        int light = 0x00F000F0;
        // Converts a 0..1 alpha to 0..255; for example, 0.5 gives 128.
        int fadeAlpha = Math.round(plate.alpha * 255f);

        pose.pushPose();
        // Lift above the head, higher when a vanilla name tag is shown.
        double lift = state.nameTag != null ? 0.30 : 0.0;
        // The lift is zero whenever `extract` already nulled the name tag.
        pose.translate(plate.attachment.x, plate.attachment.y + 0.5 + lift, plate.attachment.z);
        // Rotating by the camera orientation keeps the plate facing the viewer.
        pose.rotate(camera.orientation);
        float scale = 0.025f * plate.scale;
        // The negative y scale flips the axis so text, which grows downward, reads upright; one
        // font unit is 0.025 blocks times the plate's own scale.
        pose.scale(scale, -scale, scale);

        // Title line
        int width = font.width(plate.title);
        // Centred by shifting left half the text width; the background uses 85% of the faded
        // alpha.
        collector.submitText(pose, -width / 2f, -13f, plate.title.getVisualOrderText(),
                false, Font.DisplayMode.NORMAL, light, ARGB.color(fadeAlpha, 0xFFFFFF), 0,
                ARGB.color(Math.round(fadeAlpha * 0.85f), 0));

        // Health bar
        float x0 = -32f;
        float x1 = 32f;
        float y0 = -2f;
        float y1 = 3f;
        // The frame is one unit thick and sits just outside `x0..x1`. The top edge takes the ward
        // colour when the plate is warded.
        int border = fade(BORDER, plate.alpha);
        collector.submitTextBackground(pose, x0 - 1, y0, x1 + 1, y0 + 1, plate.ward ? fade(WARD, plate.alpha) : border, Font.DisplayMode.NORMAL, light);
        collector.submitTextBackground(pose, x0 - 1, y1, x1 + 1, y1 + 1, border, Font.DisplayMode.NORMAL, light);
        collector.submitTextBackground(pose, x0 - 1, y0 + 1, x0, y1, border, Font.DisplayMode.NORMAL, light);
        collector.submitTextBackground(pose, x1, y0 + 1, x1 + 1, y1, border, Font.DisplayMode.NORMAL, light);

        // Health is scaled by `Plate.BAR_WIDTH` from the left edge at `x0`.
        float fill = x0 + Plate.BAR_WIDTH * plate.health;
        // Taking the max keeps the trail end at or right of the fill, so the trail segment is
        // never negative.
        float trail = x0 + Plate.BAR_WIDTH * Math.max(plate.health, plate.trail);
        if (fill > x0) {
            // A one-unit highlight row, the bar colour mixed 35% toward white, above the solid
            // fill.
            collector.submitTextBackground(pose, x0, y0 + 1, fill, y0 + 2, fade(ARGB.srgbLerp(0.35f, plate.barColor, 0xFFFFFFFF), plate.alpha), Font.DisplayMode.NORMAL, light);
            collector.submitTextBackground(pose, x0, y0 + 2, fill, y1, fade(plate.barColor, plate.alpha), Font.DisplayMode.NORMAL, light);
        }
        if (trail > fill) {
            collector.submitTextBackground(pose, fill, y0 + 1, trail, y1, fade(TRAIL, plate.alpha), Font.DisplayMode.NORMAL, light);
        }
        // Whatever remains up to `x1` is drawn as the empty part of the bar.
        if (x1 > trail) {
            collector.submitTextBackground(pose, trail, y0 + 1, x1, y1, fade(EMPTY, plate.alpha), Font.DisplayMode.NORMAL, light);
        }

        // Numeric health, right of the bar
        if (plate.showHealth) {
            pose.pushPose();
            // Placed 3 units right of the bar and shrunk to 0.62; the nested push keeps this scale
            // off later elements.
            pose.translate(x1 + 3f, y0 - 0.5f, 0f);
            pose.scale(0.62f, 0.62f, 0.62f);
            collector.submitText(pose, 0f, 0f, Component.literal(plate.healthText).getVisualOrderText(),
                    false, Font.DisplayMode.NORMAL, light, ARGB.color(fadeAlpha, 0xE6E1D3), 0,
                    ARGB.color(Math.round(fadeAlpha * 0.8f), 0));
            pose.popPose();
        }

        // Trait line: icon, or icon and name when trait names are shown
        if (!plate.traits.isEmpty()) {
            MutableComponent line = Component.empty();
            boolean first = true;
            for (Trait trait : plate.traits) {
                if (!first) {
                    // Entries are separated by two spaces when names are shown and by one space
                    // otherwise.
                    line.append(Component.literal(plate.traitNames ? "  " : " "));
                }
                first = false;
                line.append(Glyphs.trait(trait));
                if (plate.traitNames) {
                    line.append(" ").append(Component.translatable(trait.translationKey())
                            .withStyle(style -> style.withColor(trait.color())));
                }
            }
            pose.pushPose();
            pose.translate(0f, y1 + 3f, 0f);
            pose.scale(0.75f, 0.75f, 0.75f);
            // Measured in unscaled font units; because the scale is applied to the pose,
            // `-traitWidth / 2` still centres the line.
            int traitWidth = font.width(line);
            collector.submitText(pose, -traitWidth / 2f, 0f, line.getVisualOrderText(),
                    false, Font.DisplayMode.NORMAL, light, ARGB.color(fadeAlpha, 0xFFFFFF), 0,
                    ARGB.color(Math.round(fadeAlpha * 0.8f), 0));
            pose.popPose();
        }

        // Matches the push before the lift; every push here is paired with a pop.
        pose.popPose();
    }

    private static int fade(int color, float alpha) {
        // Multiplies the colour's own alpha by the plate alpha; for example, `BORDER` alpha 208 at
        // 0.5 becomes 104.
        return ARGB.color(Math.round(ARGB.alpha(color) * alpha), color);
    }

    private static final int BORDER = 0xD0120E0B;
    private static final int EMPTY = 0xA0281A16;
    private static final int TRAIL = 0xE0E8D8A8;
    private static final int WARD = 0xFFF2D46B;
}
