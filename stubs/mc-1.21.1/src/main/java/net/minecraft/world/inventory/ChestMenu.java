// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;

/** Three rows of a container's slots (0-26) above the player's 36. */
public class ChestMenu extends AbstractContainerMenu {
    public static final MenuType<ChestMenu> GENERIC_9x3 = Registry.register(BuiltInRegistries.MENU, ResourceLocation.withDefaultNamespace("generic_9x3"),
            new MenuType<>((id, inventory) -> new ChestMenu(id, inventory, new SimpleContainer(27)), FeatureFlags.DEFAULT_FLAGS));

    private final Container container;

    /**
     * Vanilla's constructor also checks that the container has 27 slots and calls its startOpen,
     * with stopOpen when the menu closes; this stub does neither.
     */
    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(GENERIC_9x3, containerId);
        this.container = container;
        for (int i = 0; i < 27; i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i < 27 ? i + 9 : i - 27, 8 + i % 9 * 18, i < 27 ? 85 + i / 9 * 18 : 143));
    }

    public Container getContainer() { return container; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return index < 27 ? quickMove(player, index, 27, 63, true, false) : quickMove(player, index, 0, 27, false, false);
    }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
}
