// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** A player's 36 item slots; the first 9 are the hotbar, one of which is selected (the main hand). */
public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Fills stacks of the same item first, then empty slots; false when some is left over. */
    public boolean add(ItemStack stack) {
        int max = stack.getItem().getDefaultMaxStackSize();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
                boolean fits = pass == 0 ? items[i].is(stack.getItem()) : items[i].isEmpty();
                if (!fits) continue;
                if (items[i].isEmpty()) items[i] = new ItemStack(stack.getItem(), 0);
                int moved = Math.min(stack.getCount(), max - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
