// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

/** A creative inventory tab: the game's own items, then what the loaders' tab events add. */
public class CreativeModeTab {
    private final List<Item> vanilla;
    private List<ItemStack> displayItems = List.of();

    public CreativeModeTab(List<Item> vanilla) { this.vanilla = vanilla; }

    public List<ItemStack> vanillaItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Item item : vanilla) out.add(new ItemStack(item));
        return out;
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }
    public void setDisplayItems(List<ItemStack> items) { displayItems = List.copyOf(items); }
}
