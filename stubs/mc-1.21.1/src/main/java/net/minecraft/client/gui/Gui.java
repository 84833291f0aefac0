// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;

/** The in-game HUD: its layers in drawing order (the crosshair, the hotbar, the player's hearts, the boss bars), to which a loader may add its mods' layers. */
public class Gui {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.withDefaultNamespace("player_health");
    public static final ResourceLocation BOSS_OVERLAY = ResourceLocation.withDefaultNamespace("boss_overlay");

    private final Minecraft minecraft;
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        layers.add(Map.entry(CROSSHAIR, this::renderCrosshair));
        layers.add(Map.entry(HOTBAR, this::renderHotbar));
        layers.add(Map.entry(PLAYER_HEALTH, this::renderPlayerHealth));
        layers.add(Map.entry(BOSS_OVERLAY, this::renderBossOverlay));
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

    /** A heart per two points of max health, ten a row, rows closer as they grow; filled (poisoned while poison lasts) up to the health. */
    private void renderPlayerHealth(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.player.isSpectator() || minecraft.player.isCreative()) return;
        int hearts = (int) Math.ceil(minecraft.player.getMaxHealth() / 2), health = (int) Math.ceil(minecraft.player.getHealth());
        int rows = (hearts + 9) / 10, rowHeight = Math.max(10 - (rows - 2), 3);
        String fill = minecraft.player.hasEffect(MobEffects.POISON) ? "hud/heart/poisoned_" : "hud/heart/";
        for (int i = 0; i < hearts; i++) {
            int x = graphics.guiWidth() / 2 - 91 + i % 10 * 8, y = graphics.guiHeight() - 39 - i / 10 * rowHeight;
            graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/heart/container"), x, y, 9, 9);
            if (i * 2 + 1 < health) graphics.blitSprite(ResourceLocation.withDefaultNamespace(fill + "full"), x, y, 9, 9);
            else if (i * 2 + 1 == health) graphics.blitSprite(ResourceLocation.withDefaultNamespace(fill + "half"), x, y, 9, 9);
        }
    }

    /** Each boss bar the server shows the player, from the top: its name over the bar, filled as far as its progress. */
    private void renderBossOverlay(GuiGraphics graphics, DeltaTracker deltaTracker) {
        int x = graphics.guiWidth() / 2 - 91, y = 12;
        for (BossEvent bar : minecraft.getConnection().bossBars()) {
            String color = bar.getColor().name().toLowerCase(Locale.ROOT);
            graphics.blitSprite(ResourceLocation.withDefaultNamespace("boss_bar/" + color + "_background"), x, y, 182, 5);
            int filled = (int) (bar.getProgress() * 182);
            if (filled > 0) graphics.blitSprite(ResourceLocation.withDefaultNamespace("boss_bar/" + color + "_progress"), x, y, filled, 5);
            graphics.drawString(minecraft.font, bar.getName(), graphics.guiWidth() / 2 - minecraft.font.width(bar.getName()) / 2, y - 9, 0xFFFFFF);
            y += 10 + minecraft.font.lineHeight;
        }
    }
}
