// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** A player using the item in a hand on a block face. */
public record UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public BlockHitResult getHitResult() { return hit; }
}
