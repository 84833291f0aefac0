// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A GUI screen with its widgets; the stand-in's keyboard state is the set of held key codes. */
public abstract class Screen {
    public static final int KEY_LEFT_SHIFT = 340;
    public static final int KEY_RIGHT_SHIFT = 344;
    private static final Set<Integer> HELD_KEYS = new HashSet<>();

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Presses or releases a key, as the window reports it. */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD_KEYS.add(key);
        else HELD_KEYS.remove(key);
    }

    public static boolean hasShiftDown() { return HELD_KEYS.contains(KEY_LEFT_SHIFT) || HELD_KEYS.contains(KEY_RIGHT_SHIFT); }

    public Component getTitle() { return title; }

    /** Sizes the screen and builds its widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    /** The widgets, in the order they were added. */
    public List<AbstractWidget> renderables() { return renderables; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : renderables) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
}
