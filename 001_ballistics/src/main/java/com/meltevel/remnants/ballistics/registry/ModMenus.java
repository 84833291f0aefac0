package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;
import com.meltevel.remnants.ballistics.menu.GunsmithMenu;

import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7924;

/** The mod menu types. */
public final class ModMenus {

    /** The gunsmith workbench menu. */
    public static final RegistryHolder<class_3917<GunsmithMenu>> GUNSMITH = Registrar.register(class_7924.field_41207, "gunsmith", () -> new class_3917<>(
            GunsmithMenu::new,
            class_7701.field_40183));

    /** The ammo press menu. */
    public static final RegistryHolder<class_3917<AmmoPressMenu>> AMMO_PRESS = Registrar.register(
            class_7924.field_41207,
            "ammo_press",
            () -> new class_3917<>(AmmoPressMenu::new, class_7701.field_40183));

    private ModMenus() {}

    /**
     * Empty on purpose. Calling it loads the class so both menu types register, each building
     * menus through its constructor reference.
     */
    static void init() {}
}
