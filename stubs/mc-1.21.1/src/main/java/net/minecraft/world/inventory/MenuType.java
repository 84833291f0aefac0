// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

/** A kind of menu; the client builds its copy of a menu through the supplier. */
public class MenuType<T extends AbstractContainerMenu> {
    /**
     * Vanilla also declares ANVIL and GENERIC_9x3 here; this stub puts them on their menu classes.
     */
    public static final MenuType<CraftingMenu> CRAFTING = Registry.register(BuiltInRegistries.MENU, ResourceLocation.withDefaultNamespace("crafting"),
            new MenuType<>(CraftingMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
