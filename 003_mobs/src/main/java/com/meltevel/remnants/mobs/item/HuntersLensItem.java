package com.meltevel.remnants.mobs.item;

import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.reward.Advancements;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Hunter's Lens — held in either hand, the server sends the threat readout (Network.holdsLens);
 * raised like a spyglass, the client shows the sheet of the mob looked at. Raising it at a leveled
 * mob awards Know Thy Enemy.
 */
public class HuntersLensItem extends Item {

    /** Ticks the lens stays raised, as long as a spyglass. */
    public static final int USE_DURATION = 1200;
    /** How far the lens reaches, as far as /remnants inspect. */
    private static final double REACH = 32.0;

    public HuntersLensItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        // Raised on both sides, so the client knows it is in use; the sound comes from the server.
        user.startUsingItem(hand);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SPYGLASS_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_DURATION;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.SPYGLASS;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Looked at twice a second while raised; the award itself is given only once.
        if (remainingUseDuration % 10 != 0 || !(level instanceof ServerLevel) || !(entity instanceof ServerPlayer player)) {
            return;
        }
        Mob seen = lookedAt(player);
        if (seen != null && RemnantMob.data(seen) != null) {
            Advancements.award(player, Advancements.KNOW_THY_ENEMY);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        lower(level, entity);
        return stack;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        lower(level, entity);
        return true;
    }

    private static void lower(Level level, LivingEntity entity) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.SPYGLASS_STOP_USING,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /** The living mob nearest along the player's look, within reach. */
    private static @Nullable Mob lookedAt(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(REACH));
        Mob best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, new AABB(eye, end).inflate(1), Mob::isAlive)) {
            // Boxes are grown a little, so small mobs are easier to pick.
            var hit = mob.getBoundingBox().inflate(0.3).clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < bestDistance) {
                bestDistance = eye.distanceToSqr(hit.get());
                best = mob;
            }
        }
        return best;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag advanced) {
        lines.accept(Component.translatableWithFallback("item.remnant_mobs.hunters_lens.tooltip",
                        "Hold it to read the threat here; raise it to study a monster")
                .withStyle(ChatFormatting.GRAY));
    }
}
