// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    ItemStack removeItem(int slot, int count);
    void setChanged();
    void clearContent();

    /**
     * Always true here; Minecraft's Container leaves stillValid to each implementation.
     */
    default boolean stillValid(Player player) { return true; }
    default int getMaxStackSize() { return 99; }

    default ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }
}
