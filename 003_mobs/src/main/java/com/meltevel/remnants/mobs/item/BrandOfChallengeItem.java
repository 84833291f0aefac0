package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.reward.Advancements;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Brand of Challenge — use on a leveled mob to raise it one rank, add levels and
 * traits, heal it fully and set it on the user.
 */
public class BrandOfChallengeItem extends Item {

    /** Levels the brand adds to a mob's level. */
    public static final int LEVELS = 5;

    public BrandOfChallengeItem(Properties properties) {
        super(properties);
    }

    /**
     * Why this mob will not take the brand, as a lang key — or {@code null} if it will.
     */
    public static String refusal(MobData data) {
        // Checks run in this order and the first match wins, so a mob without data or with PASSIVE
        // always reports not_leveled, and a branded REMNANT mob reports already rather than max.
        if (data == null || data.flag(MobData.PASSIVE)) {
            return "message.remnant_mobs.brand.not_leveled";
        }
        if (data.flag(MobData.BOSS) || data.flag(MobData.MINION)) {
            return "message.remnant_mobs.brand.cannot";
        }
        // BRANDED marks a mob that already carries a brand.
        if (data.flag(MobData.BRANDED)) {
            return "message.remnant_mobs.brand.already";
        }
        if (data.rank() == Rank.REMNANT) {
            return "message.remnant_mobs.brand.max";
        }
        return null;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity,
                                                  InteractionHand hand) {
        if (!(entity instanceof Mob mob) || !mob.isAlive()) {
            return InteractionResult.PASS;
        }
        // Off the server, nothing is refused or changed; the answer is SUCCESS only when the mob's
        // state already has data. The checks and all changes below run on the server alone.
        if (!(user instanceof ServerPlayer player) || !(mob.level() instanceof ServerLevel level)) {
            return RemnantMob.state(mob).data != null
                    ? InteractionResult.SUCCESS
                    : InteractionResult.PASS;
        }

        MobData data = RemnantMob.data(mob);
        String refusal = refusal(data);
        if (refusal != null) {
            player.sendOverlayMessage(Component.translatable(refusal)
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        // The refusal above rules out null data and the REMNANT rank, so next() is only called on
        // a rank that has one above it.
        Rank to = data.rank().next();
        // The ceiling is never below the current trait count plus one, so at least one trait is
        // always requested. With 3 traits and a rank allowing 2, 1 is requested; with a rank
        // allowing 5, 2 are requested.
        int ceiling = Math.max(data.traits().size() + 1, RemnantsConfig.ranks().stats(to).traits());
        Set<Trait> traits = MobLeveler.addTraits(mob.getRandom(), mob.getType(), to, data.traits(),
                Math.max(0, ceiling - data.traits().size()));
        // The seed and other flags carry over. Setting BRANDED makes refusal() turn away a second
        // brand on this mob.
        MobData next = new MobData(data.level() + LEVELS, to, traits, data.seed(),
                data.flags() | MobData.BRANDED);
        MobLeveler.set(mob, next);
        // This runs after MobLeveler.set, so the fill uses the max health read once the new data
        // is in place.
        mob.setHealth(mob.getMaxHealth());
        // Glowing lasts 200 ticks at amplifier 0, with no ambient flag and no particles.
        mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, false, false));
        mob.setTarget(player);

        level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), ModContent.BRAND_APPLY.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY(0.5), mob.getZ(),
                40, 0.4, 0.7, 0.4, 0.06);
        level.sendParticles(ParticleTypes.ENCHANTED_HIT, mob.getX(), mob.getY(1.0), mob.getZ(),
                20, 0.4, 0.3, 0.4, 0.2);
        player.sendOverlayMessage(Component.translatable("message.remnant_mobs.brand.applied",
                Component.translatable(to.translationKey()).withStyle(style -> style.withColor(to.color()))));
        // With infinite materials the brand is kept, but the mob is still changed.
        if (!user.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        Advancements.award(player, Advancements.ACCEPT_THE_CHALLENGE);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        lines.accept(Component.translatable("item.remnant_mobs.brand_of_challenge.tooltip")
                .withStyle(ChatFormatting.GRAY));
        lines.accept(Component.translatable("item.remnant_mobs.brand_of_challenge.tooltip.reward")
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * The stack always shows the enchantment glint.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
