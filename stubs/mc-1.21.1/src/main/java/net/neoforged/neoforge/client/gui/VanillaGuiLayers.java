// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.ResourceLocation;

/** The ids of the game's HUD layers. */
public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = Gui.CROSSHAIR;
    public static final ResourceLocation HOTBAR = Gui.HOTBAR;

    private VanillaGuiLayers() {}
}
