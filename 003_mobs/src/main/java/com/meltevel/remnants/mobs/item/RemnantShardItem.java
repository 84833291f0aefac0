/*
 * Turns Remnant Shards into a reward when used: on the server, use() takes one shard or, while
 * sneaking, the whole stack. It pays out valor through RasBridge when that is present and the
 * configured shard valor is positive, and experience otherwise. It then consumes the shards and
 * plays the sound and particles. On the client it only reports success, so every reward and stack
 * change happens on the server side.
 */
package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.config.RewardsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.reward.Advancements;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
 * Remnant Shard — right-click to absorb one into your valor (or experience, without RAS).
 * Sneaking while using it absorbs the whole stack.
 */
public class RemnantShardItem extends Item {

    public RemnantShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (!(level instanceof ServerLevel serverLevel) || !(user instanceof ServerPlayer player)) {
            // Client side: nothing is consumed here; the server call does the work.
            return InteractionResult.SUCCESS;
        }
        // Sneaking uses the entire stack, so a stack of 16 yields a count of 16 and a sixteenfold
        // reward in one use.
        int count = user.isShiftKeyDown() ? stack.getCount() : 1;
        RewardsConfig rewards = RemnantsConfig.rewards();

        // A shard valor of zero or less falls through to experience even with RasBridge present.
        if (RasBridge.present() && rewards.shardValor > 0.0) {
            // With shardValor 2.5 and count 10, total is 25.0 and the message reads "+25"; a total
            // of 2.5 rounds to "+3".
            double total = rewards.shardValor * count;
            RasBridge.addValor(player, total);
            player.sendOverlayMessage(Component.translatable("message.remnant_mobs.shard_valor",
                    Component.literal("+" + Math.round(total)).withStyle(ChatFormatting.GOLD)));
        } else {
            // The experience path has no message of its own and scales the same way:
            // shardExperience times count.
            player.giveExperiencePoints(rewards.shardExperience * count);
        }
        // Set while the stack still holds the item; an emptied stack would lose the cooldown.
        user.getCooldowns().addCooldown(stack, 4);
        if (!user.hasInfiniteMaterials()) {
            // Creative-style players keep the stack but still get the full reward for count
            // shards.
            stack.shrink(count);
        }

        // Pitch varies randomly between 0.9 and 1.1 so repeated uses do not sound identical.
        serverLevel.playSound(null, user.getX(), user.getY(), user.getZ(), ModContent.SHARD_ABSORB.get(),
                SoundSource.PLAYERS, 0.8f, 0.9f + user.getRandom().nextFloat() * 0.2f);
        // Particle count grows with shards used but is capped: 1 shard gives 5, a stack of 64
        // gives 24 instead of 68.
        serverLevel.sendParticles(ParticleTypes.SOUL, user.getX(), user.getY(0.6), user.getZ(),
                Math.min(24, 4 + count), 0.3, 0.4, 0.3, 0.02);

        Advancements.award(player, Advancements.TASTE_OF_VALOR);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        lines.accept(Component.translatable("item.remnant_mobs.remnant_shard.tooltip")
                .withStyle(ChatFormatting.GRAY));
        lines.accept(Component.translatable("item.remnant_mobs.remnant_shard.tooltip.sneak")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
