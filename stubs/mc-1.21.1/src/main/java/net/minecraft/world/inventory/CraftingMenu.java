// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;

/** The crafting table: the result (slot 0), the 3x3 grid (1-9), then the player's 36 slots. */
public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final Player player;
    private final SimpleContainer result = new SimpleContainer(1);
    private final SimpleContainer grid = new SimpleContainer(9) {
        @Override public void setChanged() { updateResult(); }
    };

    public CraftingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        this.player = inventory.player;
        addSlot(new Slot(result, 0, 124, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override
            public void onTake(Player player, ItemStack stack) {
                craft();
                super.onTake(player, stack);
            }
        });
        for (int i = 0; i < 9; i++) addSlot(new Slot(grid, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i < 27 ? i + 9 : i - 27, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    private CraftingInput input() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) items.add(grid.getItem(i));
        return CraftingInput.of(3, 3, items);
    }

    private void updateResult() {
        access.execute((level, pos) -> result.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input(), level)
                .map(RecipeHolder::value).map(r -> r.assemble(input(), level.registryAccess())).orElse(ItemStack.EMPTY)));
    }

    /** One item of each grid stack is spent; what the loader says an item leaves behind takes its place. */
    private void craft() {
        // Vanilla takes the leftovers from the matched recipe's remaining items, not from a loader
        // hook, and also calls the result's onCraftedBy and awards the recipe.
        access.execute((level, pos) -> {
            if (level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input(), level).isEmpty()) return;
            for (int i = 0; i < 9; i++) {
                ItemStack stack = grid.getItem(i);
                if (stack.isEmpty()) continue;
                ItemStack remainder = level.getServer().loader().craftingRemainder(stack);
                stack.shrink(1);
                if (remainder.isEmpty()) continue;
                if (stack.isEmpty()) grid.setItem(i, remainder);
                else if (ItemStack.isSameItemSameComponents(stack, remainder)) stack.grow(remainder.getCount());
                else player.getInventory().placeItemBackInInventory(remainder);
            }
        });
        updateResult();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index == 0) return quickMove(player, 0, 10, 46, true, true);
        // When the grid cannot take an inventory stack, vanilla moves it between the main rows
        // (10-36) and the hotbar (37-45); here it stays where it is.
        return quickMove(player, index, index < 10 ? 10 : 1, index < 10 ? 46 : 10, false, false);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CRAFTING_TABLE); }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, grid));
    }
}
