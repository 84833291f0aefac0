// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.gui;

/** The in-game HUD. */
public class Gui {
    public final Hud hud = new Hud();

    /** Whether the player hid the HUD (F1). */
    public static class Hud {
        private boolean hidden;

        public boolean isHidden() { return hidden; }
    }
}
