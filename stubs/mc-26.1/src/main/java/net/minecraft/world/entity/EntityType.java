// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final boolean summonable;

    public EntityType(EntityFactory<T> factory, float width, float height, int clientTrackingRange, boolean summonable) {
        this.factory = factory;
        this.dimensions = new EntityDimensions(width, height);
        this.clientTrackingRange = clientTrackingRange;
        this.summonable = summonable;
    }

    public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /**
     * The level's feature flags are not checked here, so the factory always runs; the game returns
     * null when the type is not enabled in the level.
     */
    public @Nullable T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }

    /** In chunks. */
    public int clientTrackingRange() { return clientTrackingRange; }
    public boolean canSummon() { return summonable; }
    public EntityDimensions getDimensions() { return dimensions; }
    public AABB getSpawnAABB(double x, double y, double z) { return dimensions.makeBoundingBox(x, y, z); }

    public Component getDescription() {
        Identifier id = getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }
}
