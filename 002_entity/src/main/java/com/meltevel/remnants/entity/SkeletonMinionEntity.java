package com.meltevel.remnants.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A skeleton that fights in melee beside the Bone Tyrant. It never turns on the boss or on other minions.
 */
public class SkeletonMinionEntity extends Monster {
    /** Set when the boss summoned this minion rather than the world spawning it; saved with it. */
    private boolean spawned;

    public SkeletonMinionEntity(EntityType<SkeletonMinionEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Plain mob defaults plus 20 health, 3 attack damage and 0.25 movement speed; this builder is
     * put into the attribute event at registration.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first: keep afloat in water, then chase and hit the target at 1.2
        // times speed, else wander at 0.8, else look at players within 8 blocks.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // False means the chase is dropped when the target can no longer be seen.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(2, new RandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));

        // Being hurt by the boss or by another minion never makes it strike back; those two
        // classes are excluded from retaliation.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, BoneTyrantEntity.class, SkeletonMinionEntity.class));
        // True requires line of sight, so players behind walls are not picked as targets.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setSpawned(boolean spawned) {
        this.spawned = spawned;
    }

    public boolean isSpawned() {
        return this.spawned;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Spawned", this.spawned);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads as false, so a minion saved without it loads as not
        // summoned.
        this.spawned = tag.getBoolean("Spawned");
    }
}
