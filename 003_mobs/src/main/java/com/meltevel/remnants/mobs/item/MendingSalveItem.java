package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.event.Scheduler;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Mending Salve — use it to heal progression.json healing.mending_salve heal health, a share
 * each second over seconds, then wait out cooldown_seconds.
 */
public class MendingSalveItem extends Item {

    public MendingSalveItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The client only reports success; healing and consumption happen on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(user instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        ProgressionConfig progression = RemnantsConfig.progression();
        // One share each second: 6 health over 3 seconds heals 2 at a time, the first a second
        // after use.
        float perSecond = (float) (progression.salveHeal / progression.salveSeconds);
        Scheduler.repeat(progression.salveSeconds * 20, left -> {
            // A player who died, respawned or left gets no more of it.
            if (player.isRemoved() || !player.isAlive()) {
                return false;
            }
            if (left % 20 == 0) {
                player.heal(perSecond);
                serverLevel.sendParticles(ParticleTypes.HEART, player.getX(), player.getY(1.0) + 0.3, player.getZ(),
                        1, 0.3, 0.2, 0.3, 0.0);
            }
            return true;
        });

        // The cooldown goes on before the stack may be emptied, so it is never set on nothing.
        player.getCooldowns().addCooldown(stack, progression.salveCooldown * 20);
        if (!user.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        serverLevel.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SLIME_SQUISH_SMALL,
                SoundSource.PLAYERS, 0.8f, 1.2f);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        ProgressionConfig progression = RemnantsConfig.progression();
        lines.accept(Component.translatableWithFallback("item.remnant_mobs.mending_salve.tooltip",
                        "Heals %s health over %s seconds", progression.salveHeal, progression.salveSeconds)
                .withStyle(ChatFormatting.GRAY));
    }
}
