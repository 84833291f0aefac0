// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** The in-game HUD: its layers in drawing order (the crosshair, then the hotbar), to which a loader may add its mods' layers. */
public class Gui {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");

    private final Minecraft minecraft;
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        layers.add(Map.entry(CROSSHAIR, this::renderCrosshair));
        layers.add(Map.entry(HOTBAR, this::renderHotbar));
    }

    /** Adds a layer just above another one (at the top when that one is unknown). */
    public void addLayerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int at = layers.size();
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).getKey().equals(other)) at = i + 1;
        layers.add(at, Map.entry(id, layer));
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : layers) {
            if (!minecraft.loader().guiLayerSkipped(layer.getKey(), graphics, deltaTracker)) layer.getValue().render(graphics, deltaTracker);
        }
    }

    private void renderCrosshair(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (!minecraft.options.getCameraType().isFirstPerson() || minecraft.player.isSpectator()) return;
        graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/crosshair"), (graphics.guiWidth() - 15) / 2, (graphics.guiHeight() - 15) / 2, 15, 15);
    }

    private void renderHotbar(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.player.isSpectator()) return;
        int x = graphics.guiWidth() / 2 - 91, y = graphics.guiHeight() - 22;
        graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/hotbar"), x, y, 182, 22);
        Inventory inventory = minecraft.player.getInventory();
        graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/hotbar_selection"), x - 1 + inventory.selected * 20, y - 1, 24, 23);
        for (int i = 0; i < 9; i++) graphics.renderItem(inventory.items.get(i), x + 3 + i * 20, y + 3);
    }
}
