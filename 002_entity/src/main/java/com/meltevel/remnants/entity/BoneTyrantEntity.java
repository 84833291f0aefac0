/*
 * Runs a boss monster that picks timed attacks on the server, syncs the running attack and its
 * tick count to clients for GeckoLib animations, and replaces vanilla death with a scripted
 * collapse. tick drives everything: it starts phase two once health falls below a configured
 * share, issues a roar on spawn and at the first live target, and either advances the running
 * attack or asks chooseAttack for a new one every few ticks. Each attack handler fires its effect
 * on a fixed tick and calls finishAttack once its configured end tick is reached, which frees the
 * entity to move and choose again. Lethal damage is caught by hurt, which starts a 140-tick death
 * sequence that hides body parts through a synced bitmask, drops one item and discards the entity.
 * Summoned minions are tracked by UUID so they can be pruned, capped and removed along with the
 * boss, and a boss bar follows health for players tracking the entity.
 */
package com.meltevel.remnants.entity;

import com.meltevel.remnants.config.JaumlConfigLib;
import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.init.ModItems;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BoneTyrantEntity extends Monster implements GeoEntity {
    /**
     * Synced attack state: the server writes it and the animation controller reads it on the
     * client. The value is one of the ATTACK_ ids below, and ATTACK_NONE means the entity is free
     * to move and choose.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks elapsed in the current attack. tickAttack increments it before dispatching, so
     * handlers first see 1; finishAttack and startAttack reset it to 0.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_TICK = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_DEATH_ACTIVE = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_DEATH_TICK = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.INT);
    /**
     * Bitmask of PART_ flags that only grows, through hidePart during the death sequence; the
     * public is...Hidden getters expose each bit to other code.
     */
    private static final EntityDataAccessor<Integer> DATA_HIDDEN_PARTS = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.INT);
    /**
     * Set by the spawn roar or by the first roar at a living target, so the opening roar plays
     * only once per entity.
     */
    private static final EntityDataAccessor<Boolean> DATA_ROARED_IN_COMBAT = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_PHASE_TWO_TRIGGERED = SynchedEntityData.defineId(BoneTyrantEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Attack ids stored in DATA_ATTACK. tickAttack and animationController both switch on them,
     * and tickAttack finishes the attack at once for any unknown id.
     */
    private static final int ATTACK_NONE = 0;
    private static final int ATTACK_ROAR = 1;
    private static final int ATTACK_RIGHT_SWIPE = 2;
    private static final int ATTACK_LEFT_SWIPE = 3;
    private static final int ATTACK_POISON_BREATH = 4;
    private static final int ATTACK_RIGHT_STOMP = 5;
    private static final int ATTACK_LEFT_STOMP = 6;
    private static final int ATTACK_SUMMON_MINIONS = 7;

    /**
     * Single-bit flags OR'd into DATA_HIDDEN_PARTS; once the parts for death ticks 30 and 60 are
     * hidden, the mask is 1 | 2 = 3.
     */
    private static final int PART_RIGHT_TOPRIB = 1;
    private static final int PART_LEFT_RIB = 2;
    private static final int PART_LEFT_TOPHAND = 4;
    private static final int PART_RIGHT_RIB = 8;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    /**
     * One-shot animations; the attack state, not the animation length, decides when each attack
     * ends.
     */
    private static final RawAnimation ROAR = RawAnimation.begin().thenPlay("skl_roar");
    private static final RawAnimation RIGHT_SWIPE = RawAnimation.begin().thenPlay("atk_rswipe");
    private static final RawAnimation LEFT_SWIPE = RawAnimation.begin().thenPlay("atk_lswipe");
    private static final RawAnimation POISON_BREATH = RawAnimation.begin().thenPlay("skl_poisonbreath");
    private static final RawAnimation RIGHT_STOMP = RawAnimation.begin().thenPlay("skl_rstomp");
    private static final RawAnimation LEFT_STOMP = RawAnimation.begin().thenPlay("skl_lstomp");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlay("death");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-only flags kept outside synced data. spawnRoarQueued is not saved, so a loaded tyrant
     * roars again once its tickCount reaches 10. deathLootDropped is saved and keeps the bone item
     * to one drop.
     */
    private boolean spawnRoarQueued;
    private boolean deathLootDropped;
    /**
     * Tick deadlines compared with tickCount: nextSkillTick paces chooseAttack,
     * nextSpecialAttackTick gates poison breath and the random roar, and nextSummonMinionsTick
     * gates summoning.
     */
    private int nextSkillTick;
    private int nextSpecialAttackTick;
    private int nextSummonMinionsTick;
    /**
     * Boss bar whose name and progress are refreshed in customServerAiStep; players join and leave
     * it as they start and stop tracking the entity.
     */
    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.literal(configDisplayName()),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * UUIDs of minions spawned by this tyrant. cleanupSummonedMinions drops an entry once its
     * minion can't be found or is dead, and the set size is what the active-minion cap counts.
     */
    private final Set<UUID> summonedMinions = new HashSet<>();

    public BoneTyrantEntity(EntityType<BoneTyrantEntity> type, Level level) {
        super(type, level);
        // No experience on death. The silent flag mutes the entity's own vanilla sounds, but the
        // boss's sounds go through level().playSound in playWorldSound, which the flag does not
        // gate.
        this.xpReward = 0;
        this.setSilent(true);
    }

    /**
     * Registers each synced value with its default; every one of them is also written and read in
     * the save methods below.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ATTACK, ATTACK_NONE);
        builder.define(DATA_ATTACK_TICK, 0);
        builder.define(DATA_DEATH_ACTIVE, false);
        builder.define(DATA_DEATH_TICK, 0);
        builder.define(DATA_HIDDEN_PARTS, 0);
        builder.define(DATA_ROARED_IN_COMBAT, false);
        builder.define(DATA_PHASE_TWO_TRIGGERED, false);
    }

    /**
     * Chase outranks strolling, and both pause while an attack or the death sequence runs: the
     * chase goal checks isAttackLocked and the stroll goal is wrapped to do the same.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new BoneTyrantChaseGoal(this));
        this.goalSelector.addGoal(2, new RandomStrollGoal(this, 0.75D) {
            @Override
            public boolean canUse() {
                return !BoneTyrantEntity.this.isAttackLocked() && super.canUse();
            }
        });
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // Retaliation against whoever hurt it comes first, then the nearest player it can see.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Attribute values come from config, each raised to a floor: a configured health below 180
     * still gives 180. Step height is fixed at one block.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, configAtLeast("health", 1300.0D, 180.0D))
                .add(Attributes.ATTACK_DAMAGE, configAtLeast("damage", 48.0D, 10.0D))
                .add(Attributes.MOVEMENT_SPEED, configAtLeast("movement_speed", 0.32D, 0.28D))
                .add(Attributes.KNOCKBACK_RESISTANCE, configAtLeast("knockback_resistance", 1.0D, 0.0D))
                .add(Attributes.FOLLOW_RANGE, configAtLeast("follow_range", 80.0D, 64.0D))
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    public static void init() {
    }

    @Override
    public void tick() {
        super.tick();

        // While dying, the entity is frozen every tick on both sides and only the server advances
        // the death timer. Returning here skips the phase check, roars and attacks.
        if (this.isDeathActive()) {
            this.setDeltaMovement(Vec3.ZERO);
            this.getNavigation().stop();
            if (!this.level().isClientSide) {
                this.tickDeathSequence();
            }
            return;
        }

        // Phase two fires once per entity, because startPhaseTwo sets the synced flag and the flag
        // is saved.
        if (!this.level().isClientSide && !this.hasTriggeredPhaseTwo() && this.isAtPhaseTwoThreshold()) {
            this.startPhaseTwo();
        }

        LivingEntity target = this.getTarget();

        if (target != null && target.isAlive()) {
            // The head always tracks the target, but the body only turns while the attack tick is
            // below 8, which includes every idle tick, so from attack tick 8 onward the body keeps
            // its direction.
            this.faceTarget(target, this.getAttackTick() < 8);

            // startAttack returns early on the client, so the roar itself only starts on the
            // server.
            if (!this.hasRoaredInCombat() && !this.isAttacking()) {
                this.entityData.set(DATA_ROARED_IN_COMBAT, true);
                this.startAttack(ATTACK_ROAR);
            }
        }

        if (!this.level().isClientSide) {
            // Spawn roar ten ticks after tickCount starts. It also marks the combat roar as done,
            // so the roar in the block above is skipped afterward.
            if (!this.spawnRoarQueued && this.tickCount >= 10 && !this.isAttacking()) {
                this.spawnRoarQueued = true;
                this.entityData.set(DATA_ROARED_IN_COMBAT, true);
                this.startAttack(ATTACK_ROAR);
            }

            // Ambient sound every 205 ticks, in place of the null getAmbientSound.
            if (this.tickCount % 205 == 0) {
                this.playWorldSound(SoundEvents.WITHER_AMBIENT, 0.8F, 0.6F);
            }

            // Prunes dead or missing minions every 40 ticks so the active cap counts living
            // minions.
            if (this.tickCount % 40 == 0) {
                this.cleanupSummonedMinions();
            }

            // A running attack always advances. A new one is only chosen when idle, with a living
            // target, once the skill deadline has passed. The deadline moves forward before
            // choosing, so a choice that starts nothing, such as a target beyond 10 blocks, still
            // waits the full interval.
            if (this.isAttacking()) {
                this.tickAttack();
            } else if (target != null && target.isAlive() && this.tickCount >= this.nextSkillTick) {
                this.nextSkillTick = this.tickCount +
                        (int) config("skill_selection_interval", 8.0D);
                this.chooseAttack(target);
            }
        }
    }

    /**
     * Picks by distance in priority order: summoning first, then a stomp or swipe at close range,
     * then a special or swipe at mid range. Beyond 10 blocks nothing starts, and the chase goal
     * keeps closing in.
     */
    private void chooseAttack(LivingEntity target) {
        double distance = this.distanceTo(target);

        // Summoning needs the cooldown passed, room under the cap, a target within 10 blocks and a
        // roll below the configured chance; with the default 20, a nextInt(100) roll of 0 to 19
        // succeeds. The cooldown starts as soon as summoning is chosen.
        if (this.canSummonMinions() && distance <= 10.0D &&
                this.random.nextInt(100) < (int) config("summon_minions_chance", 20.0D)) {
            this.nextSummonMinionsTick = this.tickCount +
                    (int) config("summon_minions_cooldown", 220.0D);
            this.startAttack(ATTACK_SUMMON_MINIONS);
            return;
        }

        // Within stomp range, a roll below 60 gives a stomp, so 60 percent stomps and 40 percent
        // swipes, with each side picked at even odds.
        if (distance <= configAtLeast("stomp_radius", 4.25D, 4.25D)) {
            if (this.random.nextInt(100) < 60) {
                this.startAttack(this.random.nextBoolean() ? ATTACK_RIGHT_STOMP : ATTACK_LEFT_STOMP);
            } else {
                this.startAttack(this.random.nextBoolean() ? ATTACK_RIGHT_SWIPE : ATTACK_LEFT_SWIPE);
            }
            return;
        }

        if (distance <= 10.0D) {
            // A special needs its own interval passed and then a 10 percent roll; 35 percent of
            // those are poison breath and the rest a roar. Otherwise the tyrant swipes.
            if (this.tickCount >= this.nextSpecialAttackTick && this.random.nextInt(100) < 10) {
                this.nextSpecialAttackTick = this.tickCount +
                        (int) config("special_attack_interval", 120.0D);
                this.startAttack(this.random.nextInt(100) < 35 ? ATTACK_POISON_BREATH : ATTACK_ROAR);
            } else {
                this.startAttack(this.random.nextBoolean() ? ATTACK_RIGHT_SWIPE : ATTACK_LEFT_SWIPE);
            }
        }
    }

    /**
     * Runs every server tick during an attack. It advances the synced tick, cancels pathing and
     * keeps a quarter of horizontal speed each tick, so the entity slows to a halt while vertical
     * motion such as falling is untouched.
     */
    private void tickAttack() {
        int attack = this.getCurrentAttack();
        int attackTick = this.getAttackTick() + 1;
        this.entityData.set(DATA_ATTACK_TICK, attackTick);
        this.getNavigation().stop();
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.25D, 1.0D, 0.25D));

        switch (attack) {
            case ATTACK_ROAR -> this.tickRoar(attackTick);
            case ATTACK_RIGHT_SWIPE -> this.tickSwipe(attackTick, true);
            case ATTACK_LEFT_SWIPE -> this.tickSwipe(attackTick, false);
            case ATTACK_POISON_BREATH -> this.tickPoisonBreath(attackTick);
            case ATTACK_RIGHT_STOMP -> this.tickStomp(attackTick, true);
            case ATTACK_LEFT_STOMP -> this.tickStomp(attackTick, false);
            case ATTACK_SUMMON_MINIONS -> this.tickSummonMinions(attackTick);
            // An id outside the known set ends the attack at once, so the entity does not stay
            // locked.
            default -> this.finishAttack();
        }
    }

    /**
     * The roar lands at attack tick 12 and ends at the configured end tick; with the default 36,
     * the entity is locked for 36 ticks. Slowness and weakness last 80 ticks at level one.
     */
    private void tickRoar(int attackTick) {
        if (attackTick == 12) {
            this.playWorldSound(SoundEvents.WITHER_SPAWN, 0.8F, 0.6F);
            this.spawnParticles(ParticleTypes.SOUL, this.getX(), this.getY() + 1.8D, this.getZ(), 28, 0.9D, 0.5D, 0.9D, 0.02D);
            // isValidEnemy skips other tyrants and skeleton minions, so the roar never hits the
            // boss's own side.
            for (LivingEntity living : this.nearbyLiving(config("roar_radius", 6.0D))) {
                if (this.isValidEnemy(living)) {
                    living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 0));
                    living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
                    this.knockAway(living, 0.45D);
                }
            }
        }

        if (attackTick >= (int) config("roar_cooldown", 36.0D)) {
            this.finishAttack();
        }
    }

    /**
     * Same timing as the roar: minions and a lighter knockback at tick 12, then the attack ends at
     * the configured end tick.
     */
    private void tickSummonMinions(int attackTick) {
        if (attackTick == 12) {
            this.playWorldSound(SoundEvents.WITHER_SPAWN, 0.9F, 0.55F);
            this.spawnParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.6D, this.getZ(), 36, 1.0D, 0.45D, 1.0D, 0.03D);
            // This overload limits the count to free slots, so when the cap is full no minions
            // spawn while the sound and particles still play.
            this.spawnSummonedMinions();
            for (LivingEntity living : this.nearbyLiving(config("roar_radius", 6.0D))) {
                if (this.isValidEnemy(living)) {
                    living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 0));
                    this.knockAway(living, 0.35D);
                }
            }
        }

        if (attackTick >= (int) config("roar_cooldown", 44.0D)) {
            this.finishAttack();
        }
    }

    /**
     * Server-only phase change. finishAttack clears any running attack, then DATA_ATTACK is set
     * straight to the roar, bypassing startAttack's lock check, so the roar plays even if another
     * attack was running.
     */
    private void startPhaseTwo() {
        this.entityData.set(DATA_PHASE_TWO_TRIGGERED, true);
        this.finishAttack();
        this.entityData.set(DATA_ATTACK, ATTACK_ROAR);
        this.entityData.set(DATA_ATTACK_TICK, 0);
        this.getNavigation().stop();
        // Glow lasts at least one tick, and resistance lasts the shorter of the glow time and 80
        // ticks, so with the default 160 it ends after 80. Neither effect shows particles or an
        // icon.
        int glowDuration = Math.max(1, (int) config("phase_two_glow_duration", 160.0D));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, glowDuration, 0, false, false));
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Math.min(glowDuration, 80), 0, false, false));

        // A negative heal setting becomes zero. Both branches cap health at max; with overheal on,
        // the excess becomes absorption, so 1280 of 1300 health plus 80 heals to 1300 and sets
        // absorption to at least 60. Without overheal, 640 plus 80 gives 720.
        float healAmount = (float) Math.max(0.0D, config("phase_two_heal_amount", 80.0D));
        float healedHealth = this.getHealth() + healAmount;
        if (config("phase_two_allow_overheal", 0.0D) > 0.0D) {
            if (healedHealth > this.getMaxHealth()) {
                this.setAbsorptionAmount(Math.max(this.getAbsorptionAmount(), healedHealth - this.getMaxHealth()));
            }
            this.setHealth(Math.min(this.getMaxHealth(), healedHealth));
        } else {
            this.setHealth(Math.min(this.getMaxHealth(), healedHealth));
        }

        this.playWorldSound(SoundEvents.WITHER_SPAWN, 1.2F, 0.45F);
        this.playWorldSound(SoundEvents.WARDEN_ROAR, 1.0F, 0.65F);
        this.spawnParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 1.6D, this.getZ(), 2, 0.2D, 0.1D, 0.2D, 0.0D);
        this.spawnParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.6D, this.getZ(), 80, 1.4D, 0.8D, 1.4D, 0.04D);

        // The minion count falls between min and max inclusive, with min at least 1 and max never
        // below min. Unlike the summon attack, this count is not cut to the active-minion cap.
        int min = Math.max(1, (int) config("phase_two_minions_min", 2.0D));
        int max = Math.max(min, (int) config("phase_two_minions_max", 3.0D));
        double radius = configAtLeast("phase_two_summon_radius", 5.0D, 2.0D);
        this.spawnSummonedMinions(Mth.nextInt(this.random, min, max), radius);
    }

    /**
     * The swipe hits at tick 10 in a cone in front: anything within swipe range and at most about
     * 69.5 degrees off the facing direction, a dot product of 0.35.
     */
    private void tickSwipe(int attackTick, boolean rightTopArm) {
        if (attackTick == 10) {
            Vec3 sweepPosition = this.sidePosition(rightTopArm, 1.4D, 1.2D);
            this.playWorldSound(SoundEvents.PLAYER_ATTACK_SWEEP, 0.9F, 0.55F);
            this.playWorldSound(SoundEvents.BONE_BLOCK_BREAK, 0.8F, 0.7F);
            this.spawnParticles(ParticleTypes.POOF, sweepPosition.x, sweepPosition.y, sweepPosition.z, 18, 0.7D, 0.25D, 0.7D, 0.02D);
            for (LivingEntity living : this.frontalTargets(configAtLeast("swipe_range", 3.75D, 3.75D), 0.35D)) {
                if (this.isValidEnemy(living)) {
                    // Damage is the configured damage, floored at 4, plus 2; a configured 48 gives
                    // 50.
                    living.hurt(this.damageSources().mobAttack(this), (float) (configAtLeast("damage", 10.0D, 4.0D) + 2.0D));
                    this.knockAway(living, 0.55D);
                }
            }
        }

        if (attackTick >= (int) config("swipe_cooldown", 24.0D)) {
            this.finishAttack();
        }
    }

    /**
     * Breath particles appear every tick from 12 to 34, but hits land only on ticks divisible by
     * 8, which in that window are 16, 24 and 32. A target that stays in the cone takes three
     * pulses of 1.5 magic damage, and each pulse also applies poison.
     */
    private void tickPoisonBreath(int attackTick) {
        if (attackTick == 8) {
            this.playWorldSound(SoundEvents.WITCH_THROW, 0.8F, 0.6F);
        }

        if (attackTick >= 12 && attackTick <= 34) {
            // The mouth point sits 1.2 blocks ahead along the facing and 1.9 blocks up.
            Vec3 mouth = this.position().add(this.forward().scale(1.2D)).add(0.0D, 1.9D, 0.0D);
            this.spawnParticles(ParticleTypes.WITCH, mouth.x, mouth.y, mouth.z, 8, 0.25D, 0.16D, 0.25D, 0.04D);
            this.spawnParticles(ParticleTypes.DRAGON_BREATH, mouth.x, mouth.y, mouth.z, 5, 0.35D, 0.12D, 0.35D, 0.02D);
            if (attackTick % 8 == 0) {
                // A longer, narrower cone than the swipe: 7 blocks and a dot product of 0.55,
                // about 56.6 degrees to each side.
                for (LivingEntity living : this.frontalTargets(7.0D, 0.55D)) {
                    if (this.isValidEnemy(living)) {
                        living.hurt(this.damageSources().magic(), 1.5F);
                        living.addEffect(new MobEffectInstance(MobEffects.POISON, (int) config("poison_duration", 80.0D), 0));
                    }
                }
            }
        }

        if (attackTick >= (int) config("poison_breath_cooldown", 48.0D)) {
            this.finishAttack();
        }
    }

    /**
     * The stomp lands at tick 18 and hits every valid enemy in a box around the entity, whatever
     * the facing. Damage is the configured damage plus 4, so a configured 48 gives 52, and
     * slowness lasts 50 ticks.
     */
    private void tickStomp(int attackTick, boolean rightLeg) {
        if (attackTick == 18) {
            Vec3 stompPosition = this.sidePosition(rightLeg, 1.1D, 0.1D);
            this.playWorldSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.0F, 0.55F);
            this.playWorldSound(SoundEvents.STONE_BREAK, 0.9F, 0.45F);
            // Bone block dust at the foot position on the chosen side.
            this.spawnBlockDust(stompPosition, 50, 1.4D, 0.12D, 1.4D);
            for (LivingEntity living : this.nearbyLiving(configAtLeast("stomp_radius", 4.25D, 4.25D))) {
                if (this.isValidEnemy(living)) {
                    living.hurt(this.damageSources().mobAttack(this), (float) (configAtLeast("damage", 10.0D, 4.0D) + 4.0D));
                    living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 0));
                    this.knockAway(living, 0.9D);
                }
            }
        }

        if (attackTick >= (int) config("stomp_cooldown", 42.0D)) {
            this.finishAttack();
        }
    }

    /**
     * Only the server starts attacks, and never over a running attack or during death. Resetting
     * the tick to 0 means the handler's first call sees tick 1.
     */
    private void startAttack(int attackId) {
        if (this.level().isClientSide || this.isAttackLocked()) {
            return;
        }

        this.entityData.set(DATA_ATTACK, attackId);
        this.entityData.set(DATA_ATTACK_TICK, 0);
        this.getNavigation().stop();
    }

    /**
     * Returning to ATTACK_NONE unlocks the movement goals and lets chooseAttack run again once
     * nextSkillTick passes.
     */
    private void finishAttack() {
        this.entityData.set(DATA_ATTACK, ATTACK_NONE);
        this.entityData.set(DATA_ATTACK_TICK, 0);
    }

    /**
     * All damage is ignored while dying. A server hit that would reach zero health instead leaves
     * 1 health and starts the death sequence, so vanilla death never runs: at 30 health, a 40
     * damage hit sets health to 1 and returns false. The check uses the amount before armor or
     * resistance.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isDeathActive()) {
            return false;
        }

        if (!this.level().isClientSide && amount >= this.getHealth()) {
            this.setHealth(1.0F);
            this.startDeathSequence();
            return false;
        }

        boolean result = super.hurt(source, amount);

        // The hurt sound plays only when the hit landed; getHurtSound returns null, so this is the
        // only hurt sound.
        if (result && !this.level().isClientSide) {
            this.playWorldSound(SoundEvents.WITHER_HURT, 0.4F, 0.7F);
        }

        return result;
    }

    /**
     * Guarded so a second call changes nothing. Turning AI off stops the goals, the boss bar is
     * emptied and every tracked minion is discarded.
     */
    private void startDeathSequence() {
        if (this.isDeathActive()) {
            return;
        }

        this.entityData.set(DATA_DEATH_ACTIVE, true);
        this.entityData.set(DATA_DEATH_TICK, 0);
        this.entityData.set(DATA_ATTACK, ATTACK_NONE);
        this.entityData.set(DATA_ATTACK_TICK, 0);
        this.setNoAi(true);
        this.getNavigation().stop();
        this.bossInfo.removeAllPlayers();
        this.cleanupSummonedMinions(true);
        this.playWorldSound(SoundEvents.WITHER_DEATH, 0.8F, 0.6F);
    }

    /**
     * Server-only timeline: parts break off at ticks 30, 60, 70 and 90, death sounds play at 115,
     * a particle burst fires at 120, and from 140 the bone drops and the entity is discarded.
     * Exact-tick checks mean steps a loaded death tick has already passed are not replayed.
     */
    private void tickDeathSequence() {
        int deathTick = this.getDeathTick() + 1;
        this.entityData.set(DATA_DEATH_TICK, deathTick);

        if (deathTick == 30) {
            this.hidePart(PART_RIGHT_TOPRIB);
            this.deathPartBurst(this.sidePosition(true, 0.7D, 1.7D));
        } else if (deathTick == 60) {
            this.hidePart(PART_LEFT_RIB);
            this.deathPartBurst(this.sidePosition(false, 0.6D, 1.3D));
        } else if (deathTick == 70) {
            this.hidePart(PART_LEFT_TOPHAND);
            this.deathPartBurst(this.sidePosition(false, 1.6D, 1.0D));
        } else if (deathTick == 90) {
            this.hidePart(PART_RIGHT_RIB);
            this.deathPartBurst(this.sidePosition(true, 0.6D, 1.3D));
        } else if (deathTick == 115) {
            // Plays the sound registered under the given id, or the skeleton death sound if no
            // such id is registered.
            this.playOptionalSound("entity.bogged.death", SoundEvents.SKELETON_DEATH, 1.5F, 0.1F);
            this.playWorldSound(SoundEvents.WITHER_SKELETON_DEATH, 1.5F, 0.10F);
            this.playWorldSound(SoundEvents.SKELETON_DEATH, 1.5F, 0.10F);
        } else if (deathTick == 120) {
            this.spawnParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.2D, this.getZ(),
                    (int) config("death_final_particles", 120.0D), 2.0D, 0.1D, 2.0D, 0.02D);
        } else if (deathTick >= 140) {
            // The saved flag keeps the bone item to at most one drop.
            if (!this.deathLootDropped) {
                this.deathLootDropped = true;
                this.spawnAtLocation(new ItemStack(ModItems.OLD_SKELETON_BONE.get()));
            }
            this.cleanupSummonedMinions(true);
            this.discard();
        }
    }

    private void deathPartBurst(Vec3 position) {
        this.playWorldSound(SoundEvents.SKELETON_STEP, 1.0F, 0.1F);
        this.playWorldSound(SoundEvents.MUD_BREAK, 1.0F, 0.1F);
        this.spawnParticles(ParticleTypes.POOF, position.x, position.y, position.z, 10, 0.25D, 0.2D, 0.25D, 0.01D);
    }

    /**
     * Bits are only ever added, so hiding the same part twice leaves the mask unchanged.
     */
    private void hidePart(int part) {
        this.entityData.set(DATA_HIDDEN_PARTS, this.getHiddenParts() | part);
    }

    public boolean isRightTopribHidden() {
        return (this.getHiddenParts() & PART_RIGHT_TOPRIB) != 0;
    }

    public boolean isLeftRibHidden() {
        return (this.getHiddenParts() & PART_LEFT_RIB) != 0;
    }

    public boolean isLeftTophandHidden() {
        return (this.getHiddenParts() & PART_LEFT_TOPHAND) != 0;
    }

    public boolean isRightRibHidden() {
        return (this.getHiddenParts() & PART_RIGHT_RIB) != 0;
    }

    public boolean isDeathActive() {
        return this.entityData.get(DATA_DEATH_ACTIVE);
    }

    public int getCurrentAttack() {
        return this.entityData.get(DATA_ATTACK);
    }

    public int getAttackTick() {
        return this.entityData.get(DATA_ATTACK_TICK);
    }

    public int getDeathTick() {
        return this.entityData.get(DATA_DEATH_TICK);
    }

    public int getHiddenParts() {
        return this.entityData.get(DATA_HIDDEN_PARTS);
    }

    public boolean isAttacking() {
        return this.getCurrentAttack() != ATTACK_NONE;
    }

    private boolean isAttackLocked() {
        return this.isAttacking() || this.isDeathActive();
    }

    private boolean hasRoaredInCombat() {
        return this.entityData.get(DATA_ROARED_IN_COMBAT);
    }

    private boolean hasTriggeredPhaseTwo() {
        return this.entityData.get(DATA_PHASE_TWO_TRIGGERED);
    }

    /**
     * The threshold percent is clamped to 1 to 99; with the default 50 and 1300 max health, phase
     * two starts at 650 health or below.
     */
    private boolean isAtPhaseTwoThreshold() {
        double percent = Mth.clamp(config("phase_two_hp_threshold", 50.0D), 1.0D, 99.0D);
        return this.getHealth() <= this.getMaxHealth() * (percent / 100.0D);
    }

    /**
     * Melee through vanilla paths only lands on living targets within swipe range, which is at
     * least 3.75 blocks.
     */
    @Override
    public boolean doHurtTarget(Entity target) {
        if (!(target instanceof LivingEntity living) ||
                this.distanceTo(living) > configAtLeast("swipe_range", 3.75D, 3.75D)) {
            return false;
        }

        return super.doHurtTarget(target);
    }

    /**
     * Never burns in daylight.
     */
    @Override
    protected boolean isSunBurnTick() {
        return false;
    }

    @Override
    public boolean canRide(Entity vehicle) {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    @Nullable
    public SoundEvent getAmbientSound() {
        return null;
    }

    @Nullable
    @Override
    public SoundEvent getDeathSound() {
        return null;
    }

    @Nullable
    @Override
    public SoundEvent getHurtSound(DamageSource damageSource) {
        return null;
    }

    /**
     * No extra vanilla death loot; tickDeathSequence drops the bone item instead.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
    }

    /**
     * Writes all synced state plus the server-only loot flag, summon cooldown and minion UUIDs;
     * readAdditionalSaveData reads the same keys.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("BoneTyrantAttack", this.getCurrentAttack());
        tag.putInt("BoneTyrantAttackTick", this.getAttackTick());
        tag.putBoolean("BoneTyrantDeathActive", this.isDeathActive());
        tag.putInt("BoneTyrantDeathTick", this.getDeathTick());
        tag.putInt("BoneTyrantHiddenParts", this.getHiddenParts());
        tag.putBoolean("BoneTyrantRoaredInCombat", this.hasRoaredInCombat());
        tag.putBoolean("BoneTyrantPhaseTwoTriggered", this.hasTriggeredPhaseTwo());
        tag.putBoolean("BoneTyrantDeathLootDropped", this.deathLootDropped);
        // Saved as the ticks left, since tickCount starts again at 0 on load.
        tag.putInt("BoneTyrantNextSummonMinionsTick", this.nextSummonMinionsTick - this.tickCount);

        // Each UUID goes in its own compound under the key UUID, so the reader can check for it.
        ListTag minions = new ListTag();
        for (UUID uuid : this.summonedMinions) {
            CompoundTag minionTag = new CompoundTag();
            minionTag.putUUID("UUID", uuid);
            minions.add(minionTag);
        }
        tag.put("BoneTyrantSummonedMinions", minions);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys read as 0 or false, so a tag without these keys comes back idle, not dying,
        // with no parts hidden.
        this.entityData.set(DATA_ATTACK, tag.getInt("BoneTyrantAttack"));
        this.entityData.set(DATA_ATTACK_TICK, tag.getInt("BoneTyrantAttackTick"));
        this.entityData.set(DATA_DEATH_ACTIVE, tag.getBoolean("BoneTyrantDeathActive"));
        this.entityData.set(DATA_DEATH_TICK, tag.getInt("BoneTyrantDeathTick"));
        this.entityData.set(DATA_HIDDEN_PARTS, tag.getInt("BoneTyrantHiddenParts"));
        this.entityData.set(DATA_ROARED_IN_COMBAT, tag.getBoolean("BoneTyrantRoaredInCombat"));
        this.entityData.set(DATA_PHASE_TWO_TRIGGERED, tag.getBoolean("BoneTyrantPhaseTwoTriggered"));
        this.deathLootDropped = tag.getBoolean("BoneTyrantDeathLootDropped");
        // Rebuilds the deadline from the saved remainder: 50 ticks left at save become tickCount +
        // 50 now.
        this.nextSummonMinionsTick = this.tickCount + tag.getInt("BoneTyrantNextSummonMinionsTick");

        this.summonedMinions.clear();
        // Entries without a UUID are skipped.
        ListTag minions = tag.getList("BoneTyrantSummonedMinions", Tag.TAG_COMPOUND);
        for (int i = 0; i < minions.size(); i++) {
            CompoundTag minionTag = minions.getCompound(i);
            if (minionTag.hasUUID("UUID")) {
                this.summonedMinions.add(minionTag.getUUID("UUID"));
            }
        }

        // A tyrant saved while dying gets its AI turned off again, because startDeathSequence
        // won't run a second time.
        if (this.isDeathActive()) {
            this.setNoAi(true);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 2-tick transition drives every animation from the synced state.
        controllers.add(new AnimationController<>(this, "bone_tyrant_controller", 2, this::animationController));
    }

    /**
     * Death overrides everything, and summoning reuses the roar animation. With no attack running,
     * walk or idle is chosen from GeckoLib's movement check.
     */
    private PlayState animationController(AnimationState<BoneTyrantEntity> state) {
        if (this.isDeathActive()) {
            return state.setAndContinue(DEATH);
        }

        return switch (this.getCurrentAttack()) {
            case ATTACK_ROAR -> state.setAndContinue(ROAR);
            case ATTACK_RIGHT_SWIPE -> state.setAndContinue(RIGHT_SWIPE);
            case ATTACK_LEFT_SWIPE -> state.setAndContinue(LEFT_SWIPE);
            case ATTACK_POISON_BREATH -> state.setAndContinue(POISON_BREATH);
            case ATTACK_RIGHT_STOMP -> state.setAndContinue(RIGHT_STOMP);
            case ATTACK_LEFT_STOMP -> state.setAndContinue(LEFT_STOMP);
            case ATTACK_SUMMON_MINIONS -> state.setAndContinue(ROAR);
            default -> state.isMoving() ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
        };
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // A dying boss keeps its bar hidden, also from players who start tracking it mid-death.
        if (!this.isDeathActive()) {
            this.bossInfo.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossInfo.removePlayer(player);
    }

    /**
     * Each server AI step refreshes the bar, so a changed display name applies live. Progress is
     * health over max health, clamped to 0 to 1.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        this.bossInfo.setName(Component.literal(configDisplayName()));
        this.bossInfo.setProgress(Mth.clamp(this.getHealth() / this.getMaxHealth(), 0.0F, 1.0F));
    }

    /**
     * On any removal, including the discard at the end of the death sequence, the bar is cleared
     * and, on the server, living minions are discarded before the entity itself goes.
     */
    @Override
    public void remove(RemovalReason reason) {
        this.bossInfo.removeAllPlayers();
        if (!this.level().isClientSide) {
            this.cleanupSummonedMinions(true);
        }
        super.remove(reason);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Box search: radius horizontally and half that vertically around the bounding box, with no
     * distance check, so the box corners reach farther than radius.
     */
    private List<LivingEntity> nearbyLiving(double radius) {
        AABB box = this.getBoundingBox().inflate(radius, radius * 0.5D, radius);
        return this.level().getEntitiesOfClass(LivingEntity.class, box,
                living -> living != this && living.isAlive());
    }

    /**
     * Cone search: the box is a coarse cut, then each entity must be within range by distance and
     * its direction must have a dot product of at least minimumDot with the facing. The facing is
     * horizontal, but the direction to the target includes height.
     */
    private List<LivingEntity> frontalTargets(double range, double minimumDot) {
        Vec3 forward = this.forward();
        AABB box = this.getBoundingBox().inflate(range, 2.0D, range);
        return this.level().getEntitiesOfClass(LivingEntity.class, box, living -> {
            if (living == this || !living.isAlive() || this.distanceTo(living) > range) {
                return false;
            }
            Vec3 toTarget = living.position().subtract(this.position()).normalize();
            return forward.dot(toTarget) >= minimumDot;
        });
    }

    /**
     * Excludes the tyrant itself, dead entities, any tyrant and the skeleton minion type; every
     * other living entity counts, player or not.
     */
    private boolean isValidEnemy(LivingEntity living) {
        return living != this
                && living.isAlive()
                && !(living instanceof BoneTyrantEntity)
                && living.getType() != ModEntities.SKELETON_MINION.get();
    }

    /**
     * knockback pushes against the direction it is given, so passing the negated vector from
     * tyrant to target pushes the target away from the tyrant.
     */
    private void knockAway(LivingEntity target, double strength) {
        Vec3 away = target.position().subtract(this.position()).normalize();
        target.knockback(strength, -away.x, -away.z);
    }

    /**
     * Prunes first so dead minions free their slots; with the default cap of 8, seven living
     * minions still allow a summon.
     */
    private boolean canSummonMinions() {
        this.cleanupSummonedMinions();
        return this.tickCount >= this.nextSummonMinionsTick &&
                this.summonedMinions.size() < (int) config("max_active_summoned_minions", 8.0D);
    }

    /**
     * The count is a random pick from min to max, then cut to the free slots: with a cap of 8 and
     * 6 alive, 2 slots remain, so a roll of 4 spawns 2.
     */
    private void spawnSummonedMinions() {
        int min = Math.max(1, (int) config("summon_minions_min", 2.0D));
        int max = Math.max(min, (int) config("summon_minions_max", 4.0D));
        int availableSlots = Math.max(0, (int) config("max_active_summoned_minions", 8.0D) - this.summonedMinions.size());
        this.spawnSummonedMinions(Math.min(availableSlots, Mth.nextInt(this.random, min, max)),
                configAtLeast("summon_minions_radius", 5.0D, 2.0D));
    }

    /**
     * Spawns up to count minions, and a failed position search just skips that minion, so fewer
     * may appear. Each spawned minion is marked as spawned, given the tyrant's current target and
     * recorded by UUID.
     */
    private void spawnSummonedMinions(int count, double radius) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.cleanupSummonedMinions();

        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = this.findMinionSpawnPos(radius);
            if (spawnPos == null) {
                continue;
            }

            // spawn can return null; only a SkeletonMinionEntity is set up and tracked.
            Entity spawned = ModEntities.SKELETON_MINION.get()
                    .spawn(serverLevel, spawnPos, MobSpawnType.MOB_SUMMONED);
            if (spawned instanceof SkeletonMinionEntity minion) {
                minion.setSpawned(true);
                minion.setTarget(this.getTarget());
                minion.setDeltaMovement(0.0D, 0.0D, 0.0D);
                this.summonedMinions.add(minion.getUUID());
                this.spawnParticles(ParticleTypes.SOUL, minion.getX(), minion.getY() + 0.9D, minion.getZ(),
                        16, 0.35D, 0.45D, 0.35D, 0.02D);
            }
        }
    }

    @Nullable
    private BlockPos findMinionSpawnPos() {
        return this.findMinionSpawnPos(configAtLeast("summon_minions_radius", 5.0D, 2.0D));
    }

    /**
     * Makes up to 18 random tries on a ring from 2 blocks out to radius. Each point is lifted to
     * surface height, so the final check against radius squared also covers height. Returns null
     * if no try fits.
     */
    @Nullable
    private BlockPos findMinionSpawnPos(double radius) {
        for (int attempt = 0; attempt < 18; attempt++) {
            double angle = this.random.nextDouble() * Mth.TWO_PI;
            double distance = 2.0D + this.random.nextDouble() * Math.max(0.0D, radius - 2.0D);
            BlockPos candidate = BlockPos.containing(
                    this.getX() + Mth.cos((float) angle) * distance,
                    this.getY(),
                    this.getZ() + Mth.sin((float) angle) * distance);
            candidate = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, candidate);

            if (candidate.distSqr(this.blockPosition()) <= radius * radius && this.isValidMinionSpawnPos(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Needs two free blocks for the minion and a sturdy top face on the block below.
     */
    private boolean isValidMinionSpawnPos(BlockPos pos) {
        return this.level().isEmptyBlock(pos)
                && this.level().isEmptyBlock(pos.above())
                && this.level().getBlockState(pos.below()).isFaceSturdy(this.level(), pos.below(), Direction.UP);
    }

    private void cleanupSummonedMinions() {
        this.cleanupSummonedMinions(false);
    }

    /**
     * Drops UUIDs whose entity isn't found in this level, isn't a skeleton minion or is dead. With
     * killAlive, living minions are discarded and dropped too, which leaves the set empty.
     */
    private void cleanupSummonedMinions(boolean killAlive) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.summonedMinions.removeIf(uuid -> {
            Entity entity = serverLevel.getEntity(uuid);
            if (!(entity instanceof SkeletonMinionEntity minion) || !minion.isAlive()) {
                return true;
            }
            if (killAlive) {
                minion.discard();
                return true;
            }
            return false;
        });
    }

    /**
     * Horizontal unit vector for the facing yaw: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0,
     * 0).
     */
    private Vec3 forward() {
        float yaw = this.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0.0D, Mth.cos(yaw)).normalize();
    }

    /**
     * Point beside the entity. The side vector is the facing turned a quarter, so at yaw 0 the
     * rightSide offset points toward +x; the point is then moved half a block forward and raised
     * by height.
     */
    private Vec3 sidePosition(boolean rightSide, double sideOffset, double height) {
        Vec3 forward = this.forward();
        Vec3 side = new Vec3(forward.z, 0.0D, -forward.x).scale(rightSide ? sideOffset : -sideOffset);
        return this.position().add(side).add(forward.scale(0.5D)).add(0.0D, height, 0.0D);
    }

    /**
     * The head turns up to 30 degrees per tick. When rotateBody is set, the yaw steps at most 8
     * degrees toward the target: a target straight along +z gives atan2 of 90 degrees minus 90,
     * which is yaw 0.
     */
    private void faceTarget(LivingEntity target, boolean rotateBody) {
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (rotateBody) {
            double dx = target.getX() - this.getX();
            double dz = target.getZ() - this.getZ();
            float targetYaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            this.setYRot(this.rotateTowards(this.getYRot(), targetYaw, 8.0F));
            this.yBodyRot = this.getYRot();
        }
    }

    /**
     * Turns the shorter way around: from 170 toward -170 the wrapped difference is 20, clamped to
     * 8, giving 178.
     */
    private float rotateTowards(float current, float target, float maxStep) {
        float relative = Mth.wrapDegrees(target - current);
        if (relative > maxStep) {
            relative = maxStep;
        }
        if (relative < -maxStep) {
            relative = -maxStep;
        }
        return current + relative;
    }

    /**
     * Particles are sent from the server to nearby clients; on a client level nothing happens.
     */
    private void spawnParticles(ParticleOptions particle, double x, double y, double z,
                                int count, double xSpeed, double ySpeed, double zSpeed, double speed) {
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, xSpeed, ySpeed, zSpeed, speed);
        }
    }

    private void spawnBlockDust(Vec3 pos, int count, double xSpeed, double ySpeed, double zSpeed) {
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
                    pos.x, pos.y, pos.z, count, xSpeed, ySpeed, zSpeed, 0.05D
            );
        }
    }

    /**
     * Plays at the block position for all nearby players, with none excluded, under the hostile
     * sound category.
     */
    private void playWorldSound(SoundEvent sound, float volume, float pitch) {
        this.level().playSound(null, this.blockPosition(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    private void playOptionalSound(String soundId, SoundEvent fallback, float volume, float pitch) {
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT
                .getOptional(ResourceLocation.parse(soundId))
                .orElse(fallback);
        this.playWorldSound(sound, volume, pitch);
    }

    /**
     * Reads a numeric setting for this boss. A stored health of 650 is read as 1300 and a stored
     * damage of 24 as 48. For any key except knockback_resistance, a stored value of exactly 1.0
     * returns the fallback.
     */
    private static double config(String key, double fallback) {
        double value = JaumlConfigLib.getNumberValue("remnant/bosses", "bone_tyrant", key);
        if ("health".equals(key) && value == 650.0D) return 1300.0D;
        if ("damage".equals(key) && value == 24.0D) return 48.0D;
        if (value == 1.0D && !"knockback_resistance".equals(key)) return fallback;
        return value;
    }

    /**
     * Falls back to The Bone Tyrant when the configured name is null or blank.
     */
    private static String configDisplayName() {
        String value = JaumlConfigLib.getStringValue("remnant/bosses", "bone_tyrant", "display_name");
        return value == null || value.isBlank() ? "The Bone Tyrant" : value;
    }

    /**
     * Applies a floor to the config read; the fallback only takes effect through config's 1.0
     * rule.
     */
    private static double configAtLeast(String key, double fallback, double minimum) {
        return Math.max(minimum, config(key, fallback));
    }

    /**
     * Chases the current target whenever nothing locks the tyrant; holding MOVE and LOOK makes the
     * stroll and look goals wait while it runs.
     */
    private static final class BoneTyrantChaseGoal extends Goal {
        private final BoneTyrantEntity tyrant;

        private BoneTyrantChaseGoal(BoneTyrantEntity tyrant) {
            this.tyrant = tyrant;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.tyrant.getTarget();
            return target != null && target.isAlive() && !this.tyrant.isAttackLocked();
        }

        /**
         * Rechecking canUse every tick ends the chase as soon as an attack starts, and stop then
         * halts navigation.
         */
        @Override
        public boolean canContinueToUse() {
            return this.canUse();
        }

        @Override
        public void tick() {
            LivingEntity target = this.tyrant.getTarget();
            if (target == null) {
                return;
            }

            this.tyrant.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // 2.25 is 1.5 squared: beyond 1.5 blocks the tyrant paths to the target at the
            // configured chase speed, at least 1.18, and within it stands still.
            if (this.tyrant.distanceToSqr(target) > 2.25D) {
                this.tyrant.getNavigation().moveTo(target, configAtLeast("chase_speed", 1.35D, 1.18D));
            } else {
                this.tyrant.getNavigation().stop();
            }
        }

        @Override
        public void stop() {
            this.tyrant.getNavigation().stop();
        }
    }
}
