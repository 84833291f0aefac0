// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** The client: its level and player while in a world, its font and HUD. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    /** The entity under the crosshair within reach, picked each frame. */
    public @Nullable Entity crosshairPickEntity;
    public final Font font = new Font();
    public final Gui gui = new Gui();

    public static Minecraft getInstance() { return INSTANCE; }
}
