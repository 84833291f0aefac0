// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Fired on the mod bus on the client, to add HUD layers among the game's; render draws them in order. */
public class RegisterGuiLayersEvent extends Event {
    @FunctionalInterface
    public interface GuiLayer { void render(GuiGraphicsExtractor graphics, float partialTick); }

    private record Named(Identifier id, GuiLayer layer) {}

    private final List<Named> layers = new ArrayList<>(List.of(new Named(VanillaGuiLayers.BOSS_OVERLAY, (graphics, partialTick) -> {})));

    /** Puts a layer right above another, or last when that one is absent. */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int at = layers.size();
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).id().equals(other)) at = i + 1;
        layers.add(at, new Named(id, layer));
    }

    public void render(GuiGraphicsExtractor graphics) {
        for (Named named : layers) named.layer().render(graphics, 1.0F);
    }
}
