package com.meltevel.remnants.ballistics.client;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;

/** Keybinds specific to the weapon in the hand: reload, firing mode and inspect. */
public final class Keybinds {
    /**
     * Shared category key for all three bindings.
     */
    public static final String CATEGORY = "key.categories.remnants_ballistics";

    // GLFW key code for R
    public static final KeyMapping RELOAD = new KeyMapping(
        "key.remnants_ballistics.reload",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_R, CATEGORY);

    // GLFW key code for V
    public static final KeyMapping FIRE_MODE = new KeyMapping(
        "key.remnants_ballistics.fire_mode",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_V, CATEGORY);

    // GLFW key code for I
    public static final KeyMapping INSPECT = new KeyMapping(
        "key.remnants_ballistics.inspect",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_I, CATEGORY);

    /**
     * Immutable, so every binding has to be listed here when the list is built.
     */
    public static final List<KeyMapping> ALL = List.of(RELOAD, FIRE_MODE, INSPECT);

    private Keybinds() {}
}
