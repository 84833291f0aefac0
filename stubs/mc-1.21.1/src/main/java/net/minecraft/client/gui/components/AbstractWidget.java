// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A widget with a place, a size and a message; drawn as one recorded line. */
public abstract class AbstractWidget {
    protected int x, y, width, height;
    private final Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        graphics.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        graphics.drawString(Minecraft.getInstance().font, message, x + 4, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    /** A click on the widget: only an active, visible one acts. */
    public boolean click() {
        if (!active || !visible) return false;
        onClick();
        return true;
    }

    protected void onClick() {}
}
