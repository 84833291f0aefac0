// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

/** A mod's config screen: one line per config file of the mod. */
public class ConfigurationScreen extends Screen {
    private final String modId;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        this(container.getModId(), parent);
    }

    public ConfigurationScreen(String modId, Screen parent) {
        super(Component.translatable(modId + ".configuration.title"));
        this.modId = modId;
        this.parent = parent;
    }

    /**
     * This stub only draws the names of the mod's config files, one per line starting at y 32,
     * whereas NeoForge's screen lets the user edit their values.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 20;
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            if (config.modId().equals(modId)) graphics.drawString(font, config.getFileName(), 20, y += 12, 0xFFFFFF);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
