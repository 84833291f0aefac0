// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui.screens;

import java.util.HashSet;
import java.util.Set;

/** A GUI screen; the stand-in's keyboard state is the set of held key codes. */
public abstract class Screen {
    public static final int KEY_LEFT_SHIFT = 340;
    public static final int KEY_RIGHT_SHIFT = 344;
    private static final Set<Integer> HELD_KEYS = new HashSet<>();

    /** Presses or releases a key, as the window reports it. */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD_KEYS.add(key);
        else HELD_KEYS.remove(key);
    }

    public static boolean hasShiftDown() { return HELD_KEYS.contains(KEY_LEFT_SHIFT) || HELD_KEYS.contains(KEY_RIGHT_SHIFT); }
}
