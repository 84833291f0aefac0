package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Hunter's Draught — drink it to heal progression.json healing.hunters_draught heal_fraction of
 * your max health, then Regeneration I for regeneration_seconds; then wait out cooldown_seconds.
 */
public class HuntersDraughtItem extends Item {

    /** Ticks a drink takes, as long as a potion. */
    public static final int DRINK_TICKS = 32;

    public HuntersDraughtItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        // Drinking starts on both sides; the effect comes when it finishes.
        user.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return DRINK_TICKS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return stack;
        }
        ProgressionConfig progression = RemnantsConfig.progression();
        // A fraction of 0.4 heals 8 of 20 health.
        entity.heal((float) (entity.getMaxHealth() * progression.draughtHealFraction));
        // Zero seconds gives no Regeneration at all.
        if (progression.draughtRegenSeconds > 0) {
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, progression.draughtRegenSeconds * 20, 0));
        }
        if (entity instanceof Player player) {
            // The cooldown goes on before the stack may be emptied, so it is never set on nothing.
            player.getCooldowns().addCooldown(stack, progression.draughtCooldown * 20);
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
        }
        serverLevel.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.HONEY_DRINK,
                SoundSource.PLAYERS, 0.8f, 1.0f);
        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, entity.getX(), entity.getY(0.6), entity.getZ(),
                8, 0.3, 0.4, 0.3, 0.0);
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        ProgressionConfig progression = RemnantsConfig.progression();
        lines.accept(Component.translatableWithFallback("item.remnant_mobs.hunters_draught.tooltip",
                        "Heals %s%% of your health, then Regeneration for %s seconds",
                        Math.round(progression.draughtHealFraction * 100), progression.draughtRegenSeconds)
                .withStyle(ChatFormatting.GRAY));
    }
}
