// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A living entity the game drives: each server tick its target goals, then its goals run, its navigation
 * moves it and its look control turns its head. Without AI it stays where it is put.
 */
public abstract class Mob extends LivingEntity {
    private boolean noAi;
    private LivingEntity target;
    protected int xpReward;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.STEP_HEIGHT).add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** Where a mob adds its goals; a plain mob has none. */
    protected void registerGoals() {}

    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }

    /** The sound the mob makes now and then; none for a plain mob. */
    protected SoundEvent getAmbientSound() { return null; }

    /** In daylight (the first half of each 24000-tick day) mobs that burn catch fire; the stand-in has no sky to hide under. */
    protected boolean isSunBurnTick() { return level().getGameTime() % 24000L < 12000L; }

    /** A melee hit with the mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !noAi && !isRemoved() && !isDeadOrDying()) serverAiStep();
    }

    private void serverAiStep() {
        if (target != null && !target.isAlive()) target = null;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        lookControl.tick();
    }

    /** A mob without AI is not moved by its motion. */
    @Override
    protected void travel() {
        if (!noAi) super.travel();
    }

    /** The mob's own work each AI step, after goals and navigation. */
    protected void customServerAiStep() {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
    }
}
