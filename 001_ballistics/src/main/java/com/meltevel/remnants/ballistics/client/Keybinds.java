package com.meltevel.remnants.ballistics.client;

import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Keybinds specific to the weapon in the hand: reload, firing mode and inspect. */
public final class Keybinds {
    /**
     * Shared category key for all three bindings.
     */
    public static final String CATEGORY = "key.categories.remnants_ballistics";

    // GLFW key code for R
    public static final class_304 RELOAD = new class_304(
        "key.remnants_ballistics.reload",
        class_3675.class_307.field_1668,
        82, CATEGORY);

    // GLFW key code for V
    public static final class_304 FIRE_MODE = new class_304(
        "key.remnants_ballistics.fire_mode",
        class_3675.class_307.field_1668,
        86, CATEGORY);

    // GLFW key code for I
    public static final class_304 INSPECT = new class_304(
        "key.remnants_ballistics.inspect",
        class_3675.class_307.field_1668,
        73, CATEGORY);

    /**
     * Immutable, so every binding has to be listed here when the list is built.
     */
    public static final List<class_304> ALL = List.of(RELOAD, FIRE_MODE, INSPECT);

    private Keybinds() {}
}
