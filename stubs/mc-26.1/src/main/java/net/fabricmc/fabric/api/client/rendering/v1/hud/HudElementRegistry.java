// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD's elements, the game's and the mods', drawn in order. */
public final class HudElementRegistry {
    private record Named(Identifier id, HudElement element) {}

    private static final List<Named> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {}

    /** Puts an element right after another, or last when that one is absent. */
    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int at = ELEMENTS.size();
        for (int i = 0; i < ELEMENTS.size(); i++) if (ELEMENTS.get(i).id().equals(after)) at = i + 1;
        ELEMENTS.add(at, new Named(id, element));
    }

    /** Back to the game's own elements (which the stand-in leaves blank). */
    public static void reset() {
        ELEMENTS.clear();
        ELEMENTS.add(new Named(VanillaHudElements.BOSS_BAR, (graphics, partialTick) -> {}));
    }

    public static void render(GuiGraphicsExtractor graphics) {
        for (Named named : ELEMENTS) named.element().render(graphics, 1.0F);
    }
}
