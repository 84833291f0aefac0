// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/** Draws the GUI; nothing is shown, each call is written as a line (with its place on the screen) to a list. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final List<String> drawn;
    private final PoseStack pose = new PoseStack();
    private float alpha = 1f;
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, List<String> drawn) {
        this.minecraft = minecraft;
        this.drawn = drawn;
        this.bufferSource = new MultiBufferSource.BufferSource(() -> drawn);
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    /**
     * Keeps only the alpha and ignores r, g and b, which Minecraft applies as a tint to later
     * draws.
     */
    public void setColor(float r, float g, float b, float a) { alpha = a; }
    /**
     * Does nothing here; Minecraft draws out its buffered batches at this point.
     */
    public void flush() {}

    /** Where a GUI point ends up after the current transform, e.g. {@code 10,20}. */
    private String at(float x, float y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private void draw(String line) { drawn.add(alpha < 1f ? line + " alpha " + alpha : line); }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, font.text(text), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, font.text(text), x, y, color, shadow); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        draw("text \"" + text + "\" at " + at(x, y) + " color " + Integer.toHexString(color));
        return x + font.width(text);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw("fill " + at(x1, y1) + " to " + at(x2, y2) + " color " + Integer.toHexString(color));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        draw("texture " + texture + " at " + at(x, y) + " to " + at(x + width, y + height));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Drops the texture coordinates and sheet size, so the recorded line shows only where the
        // quad lands.
        blit(texture, x, y, (int) u, (int) v, width, height);
    }

    /** Text broken into lines of at most {@code width} pixels. */
    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : font.text(text).split(" ")) {
            if (line.length() > 0 && font.width(line + " " + word) > width) {
                drawString(font, line.toString(), x, y, color, false);
                y += font.lineHeight;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) drawString(font, line.toString(), x, y, color, false);
    }

    /** Buffers for models drawn on the GUI; their quads are written to the same list. */
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        draw("sprite " + sprite + " at " + at(x, y) + " to " + at(x + width, y + height));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Records the pointer position itself; Minecraft places the tooltip box offset from the
        // pointer.
        draw("tooltip \"" + font.text(text) + "\" at " + at(mouseX, mouseY));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) draw("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " at " + at(x, y));
    }
}
