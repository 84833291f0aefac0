// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD's named layers, drawn in order. */
public class ForgeLayeredDraw {
    public static final Identifier PRE_SLEEP_STACK = Identifier.withDefaultNamespace("pre_sleep");
    public static final Identifier BOSS_OVERLAY = Identifier.withDefaultNamespace("boss_overlay");

    @FunctionalInterface
    public interface Layer { void render(GuiGraphicsExtractor graphics, float partialTick); }

    private record Named(Identifier stack, Identifier id, Layer layer) {}

    private final List<Named> layers = new ArrayList<>(List.of(new Named(PRE_SLEEP_STACK, BOSS_OVERLAY, (g, t) -> {})));

    /** Puts a layer right above another of the same stack, or last when that one is absent. */
    public ForgeLayeredDraw addAbove(Identifier stack, Identifier id, Identifier above, Layer layer) {
        int at = layers.size();
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).stack().equals(stack) && layers.get(i).id().equals(above)) at = i + 1;
        layers.add(at, new Named(stack, id, layer));
        return this;
    }

    public void render(GuiGraphicsExtractor graphics, float partialTick) {
        for (Named named : layers) named.layer().render(graphics, partialTick);
    }
}
