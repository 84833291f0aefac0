// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** GUI layers drawn one over the other. */
public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
