// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/** The client: its player and level (null until it joins), settings, open screen and frame timer. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public Screen screen;
    private boolean paused;
    private float partialTick;

    public static Minecraft getInstance() { return INSTANCE; }

    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
    public DeltaTracker getTimer() { return runsNormally -> paused && runsNormally ? 0f : partialTick; }
}
