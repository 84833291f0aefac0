// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier BOSS_OVERLAY = Identifier.withDefaultNamespace("boss_overlay");

    private VanillaGuiLayers() {}
}
