package com.meltevel.remnants.mobs.trait;

import com.meltevel.remnants.mobs.compat.VanillaFrost;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.elite.EliteVisuals;
import com.meltevel.remnants.mobs.event.Scheduler;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantBars;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Stats;
import com.meltevel.remnants.mobs.network.Network;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every active trait's in-world behavior, split by the phase that has to see
 * it: {@link #beforeHurt} for damage changes that have to land on the hit
 * itself, {@link #afterHurt} for everything that reacts to a hit, {@link #tick}
 * for passive rules, and {@link #onDeath} for the volatile blast.
 *
 * <p>Each rule reads its tunables from the trait entry in {@link
 * RemnantsConfig#traits()} when it fires.
 */
public final class TraitEffects {
    private TraitEffects() {}

    /** One of this trait's config values. */
    private static double value(Trait trait, String key) {
        // Values are read on each use, so changes to the trait config take effect on the next
        // trigger.
        return RemnantsConfig.traits().value(trait, key);
    }

    /**
     * Damage changes that have to land on the hit itself: indirect damage
     * scales with its mob's power; crushing disables a raised shield; and a
     * deflecting mob reduces projectile damage.
     *
     * @return the adjusted damage
     */
    public static float beforeHurt(ServerLevel level, LivingEntity victim, DamageSource source, float amount) {
        Entity attacker = source.getEntity();
        Entity direct = source.getDirectEntity();
        // A mob hurting itself gets none of its own attacker rules.
        if (attacker instanceof Mob mob && mob != victim) {
            MobData data = RemnantMob.data(mob);
            if (data != null) {
                // Damage not dealt by a direct melee swing (projectiles, or mobs without an
                // attack damage attribute) is scaled by the attacker's power.
                boolean projectile = direct != attacker || mob.getAttribute(Attributes.ATTACK_DAMAGE) == null;
                if (projectile && RemnantsConfig.levels().scaleProjectiles) {
                    amount *= (float) Stats.damageFactor(mob, data);
                }
                // direct == attacker limits the shield break to melee hits; reflected thorns are none.
                if (data.has(Trait.CRUSHING) && direct == attacker && !source.is(DamageTypes.THORNS) && victim.isBlocking()) {
                    // Use the shield's own disable rule when it has one; otherwise just lower it.
                    ItemStack shield = victim.getItemBlockingWith();
                    BlocksAttacks blocks = shield != null ? shield.get(DataComponents.BLOCKS_ATTACKS) : null;
                    if (blocks != null) {
                        blocks.disable(level, victim, (float) value(Trait.CRUSHING, "shield_seconds"), shield);
                    } else {
                        victim.stopUsingItem();
                    }
                }
            }
        }
        // Deflecting only counts against projectiles.
        if (victim instanceof Mob victimMob) {
            MobData data = RemnantMob.data(victimMob);
            if (data != null && data.has(Trait.DEFLECTING) && source.is(DamageTypeTags.IS_PROJECTILE)) {
                // A reduction of 0.4 leaves 60% of the damage; 1 or more blocks it all, and a
                // negative value raises it.
                amount *= (float) Math.max(0.0, 1.0 - value(Trait.DEFLECTING, "reduction"));
                level.playSound(null, victimMob.getX(), victimMob.getY(), victimMob.getZ(),
                        SoundEvents.SHIELD_BLOCK.value(), SoundSource.HOSTILE, 0.6F, 1.4F);
            }
        }
        return amount;
    }

    /**
     * React to a hit: an attacking mob applies its trait rules to whatever it
     * hit, and a defending mob runs its own defensive traits.
     *
     * @param hadShield whether the defender had its ward shield before the hit landed
     */
    public static void afterHurt(ServerLevel level, LivingEntity victim, DamageSource source, float dealt,
            boolean hadShield) {
        Entity attacker = source.getEntity();
        if (attacker instanceof Mob mob && mob != victim && mob.isAlive()) {
            MobData data = RemnantMob.data(mob);
            if (data != null && !data.traits().isEmpty()) onAttack(level, mob, data, victim, source, dealt);
        }
        if (victim instanceof Mob victimMob) {
            MobData data = RemnantMob.data(victimMob);
            if (data != null) onDefend(level, victimMob, data, source, dealt, hadShield);
        }
    }

    /** Trait rules keyed to landing a hit. */
    private static void onAttack(ServerLevel level, Mob mob, MobData data, LivingEntity victim, DamageSource source,
            float dealt) {
        // Explosions from a mob that is already dead don't count as a landed hit, nor does the
        // damage its thornskin reflects.
        if ((source.is(DamageTypeTags.IS_EXPLOSION) && !mob.isAlive()) || source.is(DamageTypes.THORNS)) return;

        if (data.has(Trait.VAMPIRIC) && dealt > 0) {
            mob.heal((float) (dealt * value(Trait.VAMPIRIC, "heal_fraction")));
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, mob.getX(), mob.getY(0.6), mob.getZ(), 3, 0.25, 0.25, 0.25, 0);
        }
        // Vampiric healing above still applies on a killing hit. The effects below need a living
        // victim.
        if (!victim.isAlive()) return;

        if (data.has(Trait.FROSTBITE)) {
            int seconds = ticks(value(Trait.FROSTBITE, "slowness_seconds"));
            // "Level 1" is plain vanilla slowness, so one config level maps
            // to amplifier 0 on both the freezing effect and the fallback.
            int amplifier = Math.max(0, (int) value(Trait.FROSTBITE, "slowness_level") - 1);
            Optional<Holder<MobEffect>> chilled = VanillaFrost.freezing();
            if (chilled.isPresent()) {
                victim.addEffect(new MobEffectInstance(chilled.get(), seconds, amplifier), mob);
            } else {
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, seconds, amplifier), mob);
                if (victim.canFreeze()) {
                    int freeze = (int) value(Trait.FROSTBITE, "freeze_ticks");
                    // Freezing is capped 60 ticks past the point of being fully frozen; a required
                    // time of 140 gives a cap of 200.
                    victim.setTicksFrozen(Math.min(victim.getTicksRequiredToFreeze() + 60, victim.getTicksFrozen() + freeze));
                }
            }
            level.sendParticles(ParticleTypes.SNOWFLAKE, victim.getX(), victim.getY(0.5), victim.getZ(), 8, 0.3, 0.4, 0.3, 0.02);
        }
        if (data.has(Trait.INFERNAL)) victim.igniteForSeconds((float) value(Trait.INFERNAL, "fire_seconds"));
        if (data.has(Trait.VENOMOUS)) {
            // Champions and up apply a stronger poison.
            victim.addEffect(new MobEffectInstance(MobEffects.POISON,
                    ticks(value(Trait.VENOMOUS, "poison_seconds")),
                    data.rank().atLeast(Rank.CHAMPION) ? 1 : 0), mob);
        }
        if (data.has(Trait.WITHERING)) {
            victim.addEffect(new MobEffectInstance(MobEffects.WITHER,
                    ticks(value(Trait.WITHERING, "wither_seconds")), 0), mob);
        }
        if (data.has(Trait.CRUSHING) && source.getDirectEntity() == mob) {
            // Melee only. Mark the victim for sync so the knockback reaches the client.
            double strength = value(Trait.CRUSHING, "knockback");
            victim.knockback(strength, mob.getX() - victim.getX(), mob.getZ() - victim.getZ(), source, dealt);
            victim.needsSync = true;
        }
    }

    /** Trait rules keyed to taking a hit. */
    private static void onDefend(ServerLevel level, Mob mob, MobData data, DamageSource source, float dealt,
            boolean hadShield) {
        MobState state = RemnantMob.state(mob);
        // This hit time drives both the in-combat regeneration rate and the ward regrow delay in
        // tick.
        state.lastHurt = level.getGameTime();

        Entity attacker = source.getEntity();

        // hadShield is sampled before the hit. Checking wardUp as well keeps the break effects and
        // sync to one time per ward.
        if (data.has(Trait.WARDED) && hadShield && mob.getAbsorptionAmount() <= 0 && state.wardUp) {
            // The last of the shield was just broken.
            state.wardUp = false;
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), ModContent.WARD_BREAK.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.WAX_OFF, mob.getX(), mob.getY(0.5), mob.getZ(), 16, 0.4, 0.5, 0.4, 0.4);
            Network.syncMob(mob);
        }

        // The ward break above still plays on a killing blow. The retaliation traits below need a
        // living mob.
        if (!mob.isAlive()) return;

        if (data.has(Trait.THORNSKIN) && attacker instanceof LivingEntity hitter
                && source.getDirectEntity() == hitter && !source.is(DamageTypes.THORNS) && dealt > 0) {
            hitter.hurtServer(level, level.damageSources().thorns(mob), (float) (dealt * value(Trait.THORNSKIN, "reflect")));
        }

        // A blink is allowed only once the cooldown has passed, on a chance roll, and within twice
        // the configured range of the attacker.
        if (data.has(Trait.BLINKING) && attacker instanceof LivingEntity hitter && state.blinkReady <= level.getGameTime()
                && mob.getRandom().nextDouble() < value(Trait.BLINKING, "chance")
                && mob.distanceTo(hitter) <= value(Trait.BLINKING, "range") * 2.0) {
            blink(level, mob, hitter, state);
        }

        // PACK_CALLED is set before the pack is spawned, so each leader calls its pack only once.
        if (data.has(Trait.PACKLEADER) && !data.flag(MobData.PACK_CALLED)
                && mob.getHealth() <= mob.getMaxHealth() * value(Trait.PACKLEADER, "health_threshold")) {
            MobLeveler.update(mob, data.withFlag(MobData.PACK_CALLED, true)); // the pack has been called
            callPack(level, mob, data, attacker instanceof LivingEntity l ? l : null);
        }
    }

    /** Teleport behind the attacker. */
    private static void blink(ServerLevel level, Mob mob, LivingEntity attacker, MobState state) {
        // This is a point two blocks behind the attacker along its horizontal look direction;
        // looking toward +z puts it 2 blocks toward −z.
        Vec3 behind = attacker.position().subtract(attacker.getLookAngle().x * 2.0, 0.0, attacker.getLookAngle().z * 2.0);
        // The start position is kept for the departure sound and particles, since the mob moves on
        // success.
        double startX = mob.getX();
        double startY = mob.getY();
        double startZ = mob.getZ();
        if (mob.randomTeleport(behind.x, attacker.getY(), behind.z, true, block -> false)) {
            // The cooldown starts only when the teleport succeeds, so a failed blink can be tried
            // again on the next hit.
            state.blinkReady = level.getGameTime() + ticks(value(Trait.BLINKING, "cooldown_seconds"));
            level.playSound(null, startX, startY, startZ, ModContent.BLINK.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), ModContent.BLINK.get(), SoundSource.HOSTILE, 1.0F, 1.2F);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, startX, startY + mob.getBbHeight() / 2.0F, startZ, 24, 0.3, 0.6, 0.3, 0.05);
            mob.lookAt(attacker, 180.0F, 180.0F);
        }
    }

    /** Spawn lower-level minions of the leader's type around it. */
    private static void callPack(ServerLevel level, Mob leader, MobData parent, LivingEntity target) {
        int count = (int) value(Trait.PACKLEADER, "minions");
        int levels = (int) value(Trait.PACKLEADER, "minion_levels");
        level.playSound(null, leader.getX(), leader.getY(), leader.getZ(), ModContent.PACK_CALL.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        for (int i = 0; i < count; i++) {
            Entity created = leader.getType().create(level, EntitySpawnReason.REINFORCEMENT);
            // If the leader's type doesn't create a Mob, the remaining minions are skipped too.
            if (!(created instanceof Mob minion)) return;
            // Minions are spread evenly around a 2-block circle, each shifted by up to 1 radian;
            // four minions start from 0, π/2, π and 3π/2.
            double angle = Math.PI * 2.0 * i / Math.max(1, count) + leader.getRandom().nextDouble();
            double x = leader.getX() + Math.cos(angle) * 2.0;
            double z = leader.getZ() + Math.sin(angle) * 2.0;
            BlockPos at = BlockPos.containing(x, leader.getY(), z);
            // The collision test uses the minion's spawn box at the offset point.
            if (!level.noCollision(minion.getType().getSpawnAABB(x, leader.getY(), z))) {
                // No room at the offset — fall back to the leader's own spot.
                x = leader.getX();
                z = leader.getZ();
                at = leader.blockPosition();
            }
            minion.snapTo(x, leader.getY(), z, leader.getYRot(), 0.0F);
            minion.finalizeSpawn(level, level.getCurrentDifficultyAt(at), EntitySpawnReason.REINFORCEMENT, null);
            // Level 10 with minion_levels 3 gives level 7 minions, never below 1. Minions are
            // COMMON with no traits, so they can't call packs of their own.
            MobLeveler.set(minion, new MobData(Math.max(1, parent.level() - levels), Rank.COMMON,
                    EnumSet.noneOf(Trait.class), leader.getRandom().nextLong(), MobData.MINION));
            if (target != null) minion.setTarget(target);
            level.addFreshEntityWithPassengers(minion);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, leader.getY() + 0.5, z, 10, 0.3, 0.5, 0.3, 0.02);
        }
    }

    /** Per-tick pass: bars, visuals and passive traits. */
    public static void tick(ServerLevel level, Mob mob, MobData data) {
        // RemnantBars decides whether the mob still qualifies, and removes the bar once it does not.
        RemnantBars.tick(level, mob);
        EliteVisuals.tick(level, mob, data);
        // Bars and visuals above still run for mobs with no traits or that are dead.
        if (data.traits().isEmpty() || !mob.isAlive()) return;

        MobState state = RemnantMob.state(mob);
        long now = level.getGameTime();
        // Phase the work so mobs don't all run their passives on the same tick.
        int phase = mob.getId() % 20;

        // Berserk runs outside the once-a-second gate: its threshold moves with damage
        // taken, not with time, so it is checked every fifth tick.
        if (data.has(Trait.BERSERK) && now % 5 == phase % 5) {
            boolean below = mob.getHealth() < mob.getMaxHealth() * value(Trait.BERSERK, "below_health");
            // Sound, particles and the stat change only fire when the state flips, not on every
            // check.
            if (below != state.berserk) {
                state.berserk = below;
                Stats.berserk(mob, below);
                if (below) {
                    level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 0.8F, 1.3F);
                    level.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getY(1.0) + 0.3, mob.getZ(), 4, 0.3, 0.2, 0.3, 0.0);
                }
            }
            if (state.berserk && now % 10 == phase % 10) {
                level.sendParticles(ParticleTypes.CRIMSON_SPORE, mob.getX(), mob.getY(0.6), mob.getZ(), 4, 0.3, 0.4, 0.3, 0.0);
            }
        }

        // Everything below runs once a second per mob, on its own phase tick.
        if (now % 20 != phase) return;
        // The combat window is always read from the regenerating entry, and the ward regrow test
        // below also depends on lastHurt.
        boolean inCombat = now - state.lastHurt < ticks(value(Trait.REGENERATING, "combat_seconds"));

        if (data.has(Trait.REGENERATING) && mob.getHealth() < mob.getMaxHealth()) {
            // Separate rates in and out of combat.
            double fraction = inCombat ? value(Trait.REGENERATING, "in_combat") : value(Trait.REGENERATING, "per_second");
            if (fraction > 0) {
                // The heal is a fraction of max health: 40 max health at 0.05 gives 2 health each
                // second.
                mob.heal((float) (mob.getMaxHealth() * fraction));
                if (!inCombat) level.sendParticles(ParticleTypes.HAPPY_VILLAGER, mob.getX(), mob.getY(0.7), mob.getZ(), 2, 0.3, 0.3, 0.3, 0.0);
            }
        }

        // Regrowth waits until regrow_seconds have passed since the last hit, so steady damage
        // keeps the ward down.
        if (data.has(Trait.WARDED) && !state.wardUp && now - state.lastHurt >= ticks(value(Trait.WARDED, "regrow_seconds"))) {
            // Grow the shield back only after a while without being hurt
            float shield = (float) (value(Trait.WARDED, "shield_fraction") * mob.getMaxHealth());
            if (shield > 0) {
                mob.setAbsorptionAmount(shield);
                state.wardUp = true;
                level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), ModContent.WARD_RESTORE.get(), SoundSource.HOSTILE, 0.8F, 1.0F);
                level.sendParticles(ParticleTypes.WAX_ON, mob.getX(), mob.getY(0.5), mob.getZ(), 12, 0.4, 0.5, 0.4, 0.2);
                Network.syncMob(mob);
            }
        }

        // This runs once a second, clearing any freeze the mob has built up.
        if (data.has(Trait.FROSTBITE)) mob.setTicksFrozen(0); // frostbite mobs don't freeze themselves
    }

    /// Volatile: explode at the death spot after a short fuse.
    public static void onDeath(ServerLevel level, Mob mob, MobData data) {
        if (!data.has(Trait.VOLATILE)) return;
        float power = (float) value(Trait.VOLATILE, "power");
        // At least one tick of fuse.
        int fuse = Math.max(1, ticks(value(Trait.VOLATILE, "fuse_seconds")));
        // The position is copied into locals before scheduling, so the blast lands at the death
        // spot no matter what happens to the body afterward.
        double bx = mob.getX();
        double by = mob.getY() + 0.3;
        double bz = mob.getZ();
        level.playSound(null, bx, by, bz, ModContent.VOLATILE_FUSE.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
        Scheduler.repeat(fuse, left -> {
            // Flame and smoke puffs show only when left is a multiple of 4.
            if (left % 4 == 0) {
                level.sendParticles(ParticleTypes.FLAME, bx, by + 0.3, bz, 6, 0.25, 0.3, 0.25, 0.02);
                level.sendParticles(ParticleTypes.SMOKE, bx, by + 0.5, bz, 4, 0.2, 0.2, 0.2, 0.01);
            }
            if (left == 0) explodeSparingDrops(level, bx, by, bz, power);
            return true;
        });
    }

    /**
     * Explode without destroying item entities in reach: they are made
     * invulnerable for the blast, then restored. Items that were already
     * invulnerable are left untouched.
     */
    private static void explodeSparingDrops(ServerLevel level, double x, double y, double z, float power) {
        // The search box reaches power × 2 + 1 blocks from the center on every axis; power 3 gives
        // radius 7, a box 14 blocks wide.
        double radius = power * 2.0 + 1.0;
        List<ItemEntity> spared = level.getEntitiesOfClass(ItemEntity.class,
                new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius),
                item -> !item.isPermanentlyInvulnerable());
        spared.forEach(item -> item.setPermanentlyInvulnerable(true));
        // The try/finally puts every spared item back to vulnerable even if the explosion throws.
        // The filter below leaves out items that were already invulnerable, so restoring them to
        // false can't strip protection they had before.
        try {
            level.explode(null, x, y, z, power, Level.ExplosionInteraction.NONE);
        } finally {
            spared.forEach(item -> item.setPermanentlyInvulnerable(false));
        }
    }

    private static int ticks(double seconds) {
        // Floors to whole ticks: 0.07 s gives 1.4, which floors to 1. Negative seconds give
        // negative ticks.
        return Mth.floor(seconds * 20.0);
    }
}
