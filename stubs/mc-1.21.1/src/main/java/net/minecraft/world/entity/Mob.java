// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity the game drives; without AI it stays where it is put. */
public abstract class Mob extends LivingEntity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : ItemStack.EMPTY; }

    public void setMainHand(ItemStack stack) { mainHand = stack; }
}
