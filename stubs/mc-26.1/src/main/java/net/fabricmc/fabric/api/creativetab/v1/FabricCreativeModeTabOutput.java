// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A tab's entries while they are built. */
public class FabricCreativeModeTabOutput {
    private final List<ItemStack> entries;

    public FabricCreativeModeTabOutput(List<ItemStack> entries) { this.entries = entries; }

    public void accept(Item item) { entries.add(new ItemStack(item)); }

    /** Right after the first entry of item, or at the end when the tab lacks it. */
    public void insertAfter(Item after, Item item) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).is(after)) {
                entries.add(i + 1, new ItemStack(item));
                return;
            }
        }
        accept(item);
    }
}
