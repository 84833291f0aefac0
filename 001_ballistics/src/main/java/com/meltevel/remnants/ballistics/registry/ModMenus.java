/*
 * Registers the menu types for the gunsmith workbench and the ammo press. Each one uses its menu
 * class constructor as the factory that builds the menu for a window id and player inventory, and
 * is enabled under the default feature flags. init loads the class so these registrations run.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;
import com.meltevel.remnants.ballistics.menu.GunsmithMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** The mod menu types. */
public final class ModMenus {

    /** The gunsmith workbench menu. */
    public static final RegistryHolder<MenuType<GunsmithMenu>> GUNSMITH = Registrar.register(Registries.MENU, "gunsmith", () -> new MenuType<>(
            GunsmithMenu::new,
            FeatureFlags.DEFAULT_FLAGS));

    /** The ammo press menu. */
    public static final RegistryHolder<MenuType<AmmoPressMenu>> AMMO_PRESS = Registrar.register(
            Registries.MENU,
            "ammo_press",
            () -> new MenuType<>(AmmoPressMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private ModMenus() {}

    static void init() {}
}
