/*
 * Hooks LivingEntity so leveled mobs behave differently on the server. The first tick levels a mob
 * once, and later ticks drive its traits. hurtServer is wrapped at both ends: HEAD records health
 * and absorption and lets traits change the damage, and RETURN compares against that record to
 * pass the damage actually taken back to the traits. Death experience and extra loot go through
 * Rewards, and the Frostbite trait stops a mob from freezing.
 */
package com.meltevel.remnants.mobs.mixin;

import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.reward.Rewards;
import com.meltevel.remnants.mobs.trait.TraitEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The entity-level hooks for leveled mobs: leveling each mob on its first server tick,
 * routing hit damage through the traits, scaling experience on death, and dropping
 * the extra loot.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Shadowed so the extra-loot hook can hand Rewards a callback that rolls this entity's own
     * loot table again.
     */
    @Shadow
    protected abstract void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill);

    @Shadow
    protected abstract boolean shouldDropLoot(ServerLevel level);

    /**
     * Read at death to decide whether the kill counts as a player kill.
     */
    @Shadow
    protected int lastHurtByPlayerMemoryTime;

    /**
     * Written at the HEAD of hurtServer and read at its RETURN, so it only means something within
     * one call.
     */
    @Unique
    private float remnants$before;

    @Unique
    private boolean remnants$hadShield;

    @Inject(method = "tick", at = @At("HEAD"))
    private void remnants$tick(CallbackInfo ci) {
        // Players and other non-Mob entities, and any client-side tick, are skipped.
        if (!((Object) this instanceof Mob mob) || !(mob.level() instanceof ServerLevel level)) return;
        MobState state = RemnantMob.state(mob);
        // MobLeveler.firstTick runs for as long as state.checked is false.
        if (!state.checked) {
            MobLeveler.firstTick(level, mob);
        }
        // Trait ticking runs only for mobs that carry leveled data.
        if (state.data != null) {
            TraitEffects.tick(level, mob, state.data);
        }
    }

    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float remnants$beforeHurt(float amount, ServerLevel level, DamageSource source) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Health plus absorption before the hit, to measure the damage actually taken.
        remnants$before = self.getHealth() + self.getAbsorptionAmount();
        // Whether absorption was up before the hit.
        remnants$hadShield = self.getAbsorptionAmount() > 0.0f;
        // The value returned here replaces the incoming damage for the rest of hurtServer.
        return TraitEffects.beforeHurt(level, self, source, amount);
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void remnants$afterHurt(ServerLevel level, DamageSource source, float amount,
                                    CallbackInfoReturnable<Boolean> ci) {
        // A hit that hurtServer rejected gives traits no after-hit call.
        if (!ci.getReturnValueZ()) return;
        // Damage actually taken, absorption included.
        LivingEntity self = (LivingEntity) (Object) this;
        // With 20 health and 4 absorption before, and 18 health and 0 absorption after, dealt is
        // 24 minus 18, that is 6; the clamp keeps a hit that leaves the total higher at 0.
        float dealt = Math.max(0.0f, remnants$before - (self.getHealth() + self.getAbsorptionAmount()));
        TraitEffects.afterHurt(level, self, source, dealt, remnants$hadShield);
    }

    @Inject(method = "getExperienceReward", at = @At("RETURN"), cancellable = true)
    private void remnants$experience(ServerLevel level, Entity attacker, CallbackInfoReturnable<Integer> ci) {
        if ((Object) this instanceof Mob mob) {
            // The vanilla reward is passed in and Rewards returns the value actually dropped.
            ci.setReturnValue(Rewards.experience(mob, ci.getReturnValueI()));
        }
    }

    @Inject(method = "dropAllDeathLoot", at = @At("TAIL"))
    private void remnants$extraLoot(ServerLevel level, DamageSource source, CallbackInfo ci) {
        if (!((Object) this instanceof Mob mob) || !shouldDropLoot(level)) return;
        // Any remaining memory of a player hit counts as a player kill for the extra roll.
        boolean playerKill = lastHurtByPlayerMemoryTime > 0;
        // Runs after vanilla drops; Rewards decides whether and how often to call the callback,
        // which rolls the same table again.
        Rewards.dropLoot(level, mob, source, playerKill, () -> dropFromLootTable(level, source, playerKill));
    }

    /** Mobs with the Frostbite trait cannot freeze. */
    @Inject(method = "canFreeze", at = @At("RETURN"), cancellable = true)
    private void remnants$frostbite(CallbackInfoReturnable<Boolean> ci) {
        // Only a true result is ever overridden, so this can block freezing but never enable it.
        if (!ci.getReturnValueZ() || !((Object) this instanceof Mob mob)) return;
        MobData data = RemnantMob.state(mob).data;
        if (data != null && data.has(Trait.FROSTBITE)) {
            ci.setReturnValue(false);
        }
    }
}
