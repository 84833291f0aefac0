// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item.component;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** An item that blocks attacks while raised, like a shield. */
public record BlocksAttacks(float disableCooldownScale) {
    /** Lowers the item and, for a player, puts it on cooldown for the given seconds. */
    public void disable(ServerLevel level, LivingEntity entity, float seconds, ItemStack stack) {
        int ticks = Math.round(seconds * 20 * disableCooldownScale);
        if (ticks > 0 && entity instanceof Player player) {
            player.getCooldowns().addCooldown(stack, ticks);
            entity.stopUsingItem();
        }
    }
}
