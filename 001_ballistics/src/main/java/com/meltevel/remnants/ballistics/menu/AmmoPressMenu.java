/*
 * Keeps a recipe result in step with the input slots and spends ingredients when that result is
 * taken. Any change to the inputs reaches updateResult through the inputs container's setChanged,
 * which looks up the recipe and fills the result slot; taking the result calls craft, which
 * removes each ingredient's count from its assigned slot and recomputes. With
 * ContainerLevelAccess.NULL the lookup yields nothing, so that side never fills the result itself.
 * Shift-clicks send the result and inputs to the inventory and inventory items to the inputs, and
 * closing hands the inputs back.
 */
package com.meltevel.remnants.ballistics.menu;

import com.meltevel.remnants.ballistics.recipe.AmmoPressInput;
import com.meltevel.remnants.ballistics.recipe.AmmoPressRecipe;
import com.meltevel.remnants.ballistics.registry.ModBlocks;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModRecipes;
import com.meltevel.remnants.ballistics.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The ammo press: three input slots, one output slot showing what the inputs make. Taking the output
 * spends each ingredient's count from the slot the recipe assigned it to.
 */
public class AmmoPressMenu extends AbstractContainerMenu {

    /**
     * Menu slot layout, in the order the constructor adds slots: inputs first, then the result,
     * then 36 player slots, with INV_END exclusive. If SLOTS were 3, the result would be index 3
     * and the inventory 4 to 39.
     */
    public static final int INPUT_START = 0;
    public static final int RESULT_SLOT = INPUT_START + AmmoPressRecipe.SLOTS;
    private static final int INV_START = RESULT_SLOT + 1;
    private static final int INV_END = INV_START + 36;

    private final ContainerLevelAccess access;

    private final SimpleContainer inputs = new SimpleContainer(AmmoPressRecipe.SLOTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            updateResult();
        }
    };

    private final SimpleContainer result = new SimpleContainer(1);

    /**
     * With the NULL access, recipe() is always empty, and updateResult and removed do nothing.
     */
    public AmmoPressMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public AmmoPressMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenus.AMMO_PRESS.get(), containerId);
        this.access = access;

        for (int i = 0; i < AmmoPressRecipe.SLOTS; i++) {
            addSlot(new Slot(inputs, i, 30, 17 + i * 18));
        }
        addSlot(new Slot(result, 0, 124, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player taker, ItemStack stack) {
                // craft runs before the base onTake, spending ingredients for the stack just
                // taken.
                craft();
                super.onTake(taker, stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 fill the three main rows and the hotbar, indices 0 to
                // 8, follows, which is the range INV_START to INV_END covers.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    public AmmoPressInput input() {
        List<ItemStack> stacks = new ArrayList<>(AmmoPressRecipe.SLOTS);
        for (int i = 0; i < AmmoPressRecipe.SLOTS; i++) {
            stacks.add(inputs.getItem(i));
        }
        return new AmmoPressInput(stacks);
    }

    /** The recipe the inputs match; empty on the client, which has no level access. */
    public Optional<RecipeHolder<AmmoPressRecipe>> recipe() {
        AmmoPressInput input = input();
        return access.evaluate((level, pos) -> level.getRecipeManager()
                .getRecipeFor(ModRecipes.AMMO_PRESS_TYPE.get(), input, level).orElse(null));
    }

    private void updateResult() {
        access.execute((level, pos) -> result.setItem(0, recipe()
                .map(r -> r.value().assemble(input(), level.registryAccess()))
                .orElse(ItemStack.EMPTY)));
    }

    /** Spends the ingredients of the matched recipe, then shows the next result. */
    private void craft() {
        recipe().ifPresent(holder -> {
            AmmoPressRecipe recipe = holder.value();
            // assignment gives, for each ingredient index, the input slot it matched, and
            // ingredient i's count is taken from slots[i]; an ingredient with count 2 matched to
            // slot 1 removes two items from slot 1.
            int[] slots = recipe.assignment(input());
            for (int i = 0; i < slots.length; i++) {
                inputs.removeItem(slots[i], recipe.ingredients().get(i).count());
            }
            access.execute((level, pos) -> level.playSound(null, pos, ModSounds.AMMO_PRESS_USE.get(),
                    SoundSource.BLOCKS, 0.8F, 0.9F + level.random.nextFloat() * 0.2F));
        });
        // Recomputed after the removals, so the result slot shows what the remaining inputs make,
        // or stays empty.
        updateResult();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index == RESULT_SLOT) {
            // One craft per shift-click; the rounds go to the inventory whole, or nothing is crafted.
            if (!fits(stack) || !moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
            // onTake with the pre-move copy triggers craft, so ingredients are spent only once the
            // rounds are placed.
            slot.onTake(player, original);
            return original;
        }
        if (index < INV_START) {
            if (!moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, INPUT_START, RESULT_SLOT, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Nothing moved, and returning EMPTY tells the caller the shift-click had no effect.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    /** Whether the inventory has room for the whole stack, so a craft never spends more than it delivers. */
    private boolean fits(ItemStack stack) {
        int room = 0;
        for (int i = INV_START; i < INV_END; i++) {
            ItemStack present = slots.get(i).getItem();
            // An empty slot counts as a full stack of room and a matching stack as its free space;
            // two matching stacks holding 60 of 64 give 8, so 24 rounds also need an empty slot.
            if (present.isEmpty()) room += stack.getMaxStackSize();
            else if (ItemStack.isSameItemSameComponents(present, stack)) room += present.getMaxStackSize() - present.getCount();
        }
        return room >= stack.getCount();
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.AMMO_PRESS.get());
    }

    /** The inputs go back to the player; the result slot only shows what they would make. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the inputs are returned, and on the NULL access side nothing is cleared.
        access.execute((level, pos) -> clearContainer(player, inputs));
    }
}
