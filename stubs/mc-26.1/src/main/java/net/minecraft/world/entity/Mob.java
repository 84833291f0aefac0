// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;

/** A living entity with a target, a navigation, spawn set-up and an experience reward. */
public abstract class Mob extends LivingEntity {
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;
    protected int xpReward;
    private final PathNavigation navigation = new PathNavigation(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        super.defineAttributes();
        attribute(Attributes.FOLLOW_RANGE, 16);
    }

    public @Nullable LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }
    public void setPersistenceRequired() { persistenceRequired = true; }

    /** Spawn set-up: the random follow-range bonus every mob gets. */
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData spawnData) {
        // Only the follow-range bonus is rolled here; the game's spawn set-up also makes about one
        // mob in twenty left-handed.
        getAttribute(Attributes.FOLLOW_RANGE).addOrUpdateTransientModifier(new AttributeModifier(
                Identifier.withDefaultNamespace("random_spawn_bonus"), (random.nextDouble() - random.nextDouble()) * 0.11485,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        return spawnData;
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack);
        return level.addFreshEntity(item) ? item : null;
    }

    /**
     * maxYaw and maxPitch are ignored here, so the mob faces the entity at once; the game turns it
     * by at most those degrees per call.
     */
    public void lookAt(Entity entity, float maxYaw, float maxPitch) {
        double dx = entity.getX() - getX(), dz = entity.getZ() - getZ();
        double dy = entity.getEyePosition().y - getEyePosition().y;
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    @Override protected int getBaseExperienceReward(ServerLevel level) { return xpReward; }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) navigation.tick();
    }
}
