/*
 * Draws the threat-level meter: a skull, the percentage and an optional night bonus, followed by a
 * 48-pixel bar, on a shaded box placed from the configured corner. The text and the bar fill share
 * one color band chosen from the percentage.
 */
package com.meltevel.remnants.mobs.client;

import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.network.DifficultyPayload;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The threat-level meter: a composed element in the configured corner, drawn only when the config
 * turns it on and the synced DifficultyPayload carries a percentage.
 */
public final class DifficultyHud {
    private static final int BAR_WIDTH = 48;
    private static final int BACKGROUND = 0xA0100C0A;
    private static final int MUTED = 0xFF9C958A;

    private DifficultyHud() {}

    public static void render(GuiGraphicsExtractor graphics, Font font) {
        DifficultyPayload d = ClientState.difficulty();
        ProgressionConfig c = RemnantsConfig.progression();
        // A negative percentage is the hidden state, the value the client holds before the first
        // sync.
        if (d.percent() < 0 || !c.meterHud) {
            return;
        }
        int color = color(d.percent());
        MutableComponent label = Component.empty()
                .append(Glyphs.icon(Glyphs.SKULL, color)).append(" ")
                .append(Component.literal(d.percent() + "%")
                        .withStyle(style -> style.withColor(color)));
        if (d.night() > 0) {
            label.append(Component.literal(" +" + d.night())
                    .withStyle(style -> style.withColor(0xD8574A)));
        }
        int width = font.width(label) + 4 + BAR_WIDTH;
        int height = 9;
        // The anchor string is read only by its prefix and suffix: "bottom..." measures meterY up
        // from the bottom edge, "...right" measures meterX in from the right edge, and anything
        // else counts from the top left.
        boolean right = c.meterAnchor.endsWith("right");
        boolean bottom = c.meterAnchor.startsWith("bottom");
        int x = right ? graphics.guiWidth() - c.meterX - width : c.meterX;
        int y = bottom ? graphics.guiHeight() - c.meterY - height : c.meterY;
        graphics.fill(x - 2, y - 2, x + width + 2, y + height + 1, BACKGROUND);
        graphics.text(font, label, x, y, 0xFFFFFFFF, true);
        int barX = x + font.width(label) + 4;
        int barY = y + 3;
        graphics.fill(barX, barY, barX + BAR_WIDTH, barY + 3, 0xFF2A2420);
        // The fill is clamped at 100: 130% draws the full 48 pixels, and 60% draws round(28.8) =
        // 29.
        graphics.fill(barX, barY, barX + Math.round(BAR_WIDTH * Math.min(100, d.percent()) / 100.0F),
                barY + 3, color);
        graphics.fill(barX, barY + 3, barX + BAR_WIDTH, barY + 4, 0x609C958A);
    }

    /** Cool while the world is weak, hot as the percentage climbs. */
    static int color(int percent) {
        // Bands step at 25, 50 and 75 percent, so 74 is orange and 75 is red.
        if (percent >= 75) return 0xFFC8302A;
        if (percent >= 50) return 0xFFE8703A;
        if (percent >= 25) return 0xFFE2B866;
        return 0xFF7FD86A;
    }
}
