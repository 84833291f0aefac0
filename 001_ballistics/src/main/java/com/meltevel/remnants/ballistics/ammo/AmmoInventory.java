package com.meltevel.remnants.ballistics.ammo;

import com.meltevel.remnants.ballistics.config.ServerConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Reads and consumes ammo from a player's inventory. Ammo is infinite when the server config
 *  does not require ammo, or for creative players when the config allows it. */
public final class AmmoInventory {
    /** Count reported when ammo is infinite. */
    public static final int INFINITE = 9999;

    private AmmoInventory() {}

    /**
     * The config check comes first: when ammo is not required, every player, creative or not,
     * counts as infinite.
     */
    public static boolean isInfinite(Player player) {
        if (!ServerConfig.get(ServerConfig.REQUIRE_AMMO)) {
            return true;
        }
        return player.getAbilities().instabuild && ServerConfig.get(ServerConfig.CREATIVE_INFINITE_AMMO);
    }

    /**
     * Returns INFINITE (9999) instead of a real sum when ammo is infinite, so callers cannot treat
     * the result as an item count.
     */
    public static int count(Player player, AmmoType type) {
        if (isInfinite(player)) {
            return INFINITE;
        }
        Inventory inv = player.getInventory();
        int total = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getItem() instanceof AmmoItem ammo && ammo.type() == type) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /** Consumes ammo stack by stack (smallest stacks first so partial boxes empty out).
     *  @return the amount actually taken. */
    public static int consume(Player player, AmmoType type, int amount) {
        // A zero or negative request takes nothing and never touches the inventory.
        if (amount <= 0) {
            return 0;
        }
        if (isInfinite(player)) {
            // Infinite ammo reports the full amount as taken without removing any items.
            return amount;
        }
        Inventory inv = player.getInventory();
        int remaining = amount;
        // Each pass rescans for the smallest matching stack, and the strict comparison means a tie
        // goes to the lowest slot. For example, with stacks of 5 and 20 and 8 requested, the first
        // pass empties the 5 and the second takes 3 from the 20.
        while (remaining > 0) {
            int best = -1;
            int bestCount = Integer.MAX_VALUE;
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.getItem() instanceof AmmoItem ammo && ammo.type() == type
                        && stack.getCount() < bestCount) {
                    best = i;
                    bestCount = stack.getCount();
                }
            }
            // When no matching stack is left the loop stops, and the returned amount is less than
            // requested.
            if (best < 0) {
                break;
            }
            ItemStack stack = inv.getItem(best);
            int take = Math.min(remaining, stack.getCount());
            stack.shrink(take);
            if (stack.isEmpty()) {
                inv.setItem(best, ItemStack.EMPTY);
            }
            remaining -= take;
        }
        // The inventory is only marked changed when at least one item was actually taken.
        if (remaining != amount) {
            inv.setChanged();
        }
        return amount - remaining;
    }
}
