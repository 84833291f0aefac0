// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/**
 * The anvil's repairs: a damaged item (slot 0) and the material it names as its repair item (1) make the repaired
 * item (2); each material mends a quarter of the durability and costs one experience level. Then the player's 36 slots.
 */
public class AnvilMenu extends AbstractContainerMenu {
    /**
     * Vanilla declares this type as MenuType.ANVIL rather than on the menu class.
     */
    public static final MenuType<AnvilMenu> ANVIL = Registry.register(BuiltInRegistries.MENU, ResourceLocation.withDefaultNamespace("anvil"),
            new MenuType<>(AnvilMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private final ContainerLevelAccess access;
    private final SimpleContainer result = new SimpleContainer(1);
    private final SimpleContainer inputs = new SimpleContainer(2) {
        @Override public void setChanged() { createResult(); }
    };
    private int cost;

    public AnvilMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ANVIL, containerId);
        this.access = access;
        addSlot(new Slot(inputs, 0, 27, 47));
        addSlot(new Slot(inputs, 1, 76, 47));
        addSlot(new Slot(result, 0, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player player) { return player.getAbilities().instabuild || player.experienceLevel >= cost; }

            @Override
            public void onTake(Player player, ItemStack stack) {
                if (!player.getAbilities().instabuild) player.giveExperienceLevels(-cost);
                ItemStack material = inputs.getItem(1);
                material.shrink(cost);
                inputs.setItem(0, ItemStack.EMPTY);
                super.onTake(player, stack);
            }
        });
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i < 27 ? i + 9 : i - 27, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    /**
     * Only material repair is modelled here: vanilla also renames items, merges two items of one
     * kind with their enchantments, and adds the item's prior-work penalty to the cost.
     */
    private void createResult() {
        ItemStack item = inputs.getItem(0), material = inputs.getItem(1);
        ItemStack repaired = item.copy();
        cost = 0;
        if (item.isDamageableItem() && item.getItem().isValidRepairItem(item, material)) {
            for (int step; cost < material.getCount() && (step = Math.min(repaired.getDamageValue(), repaired.getMaxDamage() / 4)) > 0; cost++) {
                repaired.setDamageValue(repaired.getDamageValue() - step);
            }
        }
        result.setItem(0, cost > 0 ? repaired : ItemStack.EMPTY);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return index < 3 ? quickMove(player, index, 3, 39, true, index == 2) : quickMove(player, index, 0, 2, false, false);
    }

    /**
     * Vanilla keeps the menu open at any block in the anvil tag, including chipped and damaged
     * anvils; here only the plain anvil counts.
     */
    @Override public boolean stillValid(Player player) { return stillValid(access, player, Blocks.ANVIL); }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, inputs));
    }
}
