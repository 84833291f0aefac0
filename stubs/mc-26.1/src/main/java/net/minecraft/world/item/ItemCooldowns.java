// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns, counted down each player tick. */
public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    public void addCooldown(ItemStack stack, int ticks) { if (ticks > 0) ends.put(stack.getItem(), tick + ticks); }

    public boolean isOnCooldown(ItemStack stack) { return ends.containsKey(stack.getItem()); }

    public void tick() {
        tick++;
        ends.values().removeIf(end -> end <= tick);
    }
}
