/*
 * Raises a player's bonus hearts when a Vital Ember is used. On the server, use() asks Hearts how
 * many hearts still fit under the configured maximum and refuses with a message if none do.
 * Otherwise it stores the new total, heals the player for the added hearts and starts a cooldown.
 * It then consumes one ember, plays feedback and awards the KINDLED advancement. The client only
 * reports success; all state changes happen on the server.
 */
package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.progression.Hearts;
import com.meltevel.remnants.mobs.reward.Advancements;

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
 * Vital Ember — use it to gain bonus hearts, up to the configured maximum.
 */
public class VitalEmberItem extends Item {

    public VitalEmberItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (!(level instanceof ServerLevel serverLevel) || !(user instanceof ServerPlayer player)) {
            // Client side: no hearts, healing or consumption happen here.
            return InteractionResult.SUCCESS;
        }

        ProgressionConfig progression = RemnantsConfig.progression();
        int before = Hearts.get(player);
        // Hearts.room is given the current bonus, the per-ember amount and the maximum; the result
        // is how many hearts this ember may add.
        int gained = Hearts.room(before, progression.heartsPerEmber, progression.maxBonusHearts);
        // No room left: the ember is not consumed, no cooldown starts and no advancement is
        // awarded.
        if (gained <= 0) {
            // The fallback text is used when the lang key has no translation; %s is filled with
            // the current bonus.
            player.sendOverlayMessage(Component.translatableWithFallback("message.remnant_mobs.ember.full",
                            "Your heart can hold no more embers (%s extra hearts)", before)
                    .withStyle(ChatFormatting.GRAY));
            return InteractionResult.FAIL;
        }

        // The new total is before plus gained, so with 4 bonus hearts and 2 gained the player ends
        // at 6.
        Hearts.set(player, before + gained);
        // Heal by the hearts just added.
        player.heal(gained * 2.0f);

        // The cooldown is set only on success, so a refused use can be retried at once.
        player.getCooldowns().addCooldown(stack, 10);
        if (!user.hasInfiniteMaterials()) {
            stack.shrink(1);
        }

        serverLevel.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.FIRECHARGE_USE,
                SoundSource.PLAYERS, 0.6f, 0.6f);
        serverLevel.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.5f, 0.7f);
        serverLevel.sendParticles(ParticleTypes.HEART, user.getX(), user.getY(1.0) + 0.3, user.getZ(),
                5, 0.4, 0.3, 0.4, 0.0);
        serverLevel.sendParticles(ParticleTypes.FLAME, user.getX(), user.getY(0.6), user.getZ(),
                12, 0.3, 0.4, 0.3, 0.02);

        // Reports the new total, not the amount gained; the example above shows 6.
        player.sendOverlayMessage(Component.translatableWithFallback("message.remnant_mobs.ember.used",
                        "Your heart burns brighter: %s extra hearts", before + gained)
                .withStyle(ChatFormatting.GOLD));
        Advancements.award(player, Advancements.KINDLED);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        lines.accept(Component.translatable("item.remnant_mobs.vital_ember.tooltip")
                .withStyle(ChatFormatting.GRAY));
    }
}
