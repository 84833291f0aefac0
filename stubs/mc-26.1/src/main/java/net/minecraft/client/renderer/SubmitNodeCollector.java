// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/** Takes what a renderer submits for drawing; draws nothing, but keeps each text and background with where the pose put it. */
public class SubmitNodeCollector {
    public record Text(String text, Vector3f at, int color) {}

    public record Background(Vector3f from, Vector3f to, int color) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<Background> backgrounds = new ArrayList<>();

    public List<Text> texts() { return texts; }
    public List<Background> backgrounds() { return backgrounds; }

    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode,
                           int light, int color, int backgroundColor, int outlineColor) {
        texts.add(new Text(text.text(), pose.last().pose().transformPosition(x, y, 0, new Vector3f()), color));
    }

    public void submitTextBackground(PoseStack pose, float x0, float y0, float x1, float y1, int color, Font.DisplayMode mode, int light) {
        backgrounds.add(new Background(pose.last().pose().transformPosition(x0, y0, 0, new Vector3f()),
                pose.last().pose().transformPosition(x1, y1, 0, new Vector3f()), color));
    }
}
