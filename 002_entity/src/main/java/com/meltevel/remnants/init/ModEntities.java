/*
 * Registers the mod's two monster entity types in a deferred entity-type register under the mod's
 * namespace. Each holder resolves to its built type only after registration has run.
 */
package com.meltevel.remnants.init;

import com.meltevel.remnants.Remnants;
import com.meltevel.remnants.entity.BoneTyrantEntity;
import com.meltevel.remnants.entity.SkeletonMinionEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    /**
     * Keyed by Remnants.MOD_ID, so the entries become remnants:bone_tyrant and
     * remnants:skeleton_minion, the ids the tests look up.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, Remnants.MOD_ID);

    /**
     * The hitbox is 1.8 blocks wide and 2.6 tall, and the name passed to build matches the
     * registry name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BoneTyrantEntity>> BONE_TYRANT = ENTITY_TYPES.register("bone_tyrant",
            () -> EntityType.Builder.of(BoneTyrantEntity::new, MobCategory.MONSTER).sized(1.8F, 2.6F).build("bone_tyrant"));
    /**
     * 0.6 by 1.99 blocks, a skeleton's hitbox.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonMinionEntity>> SKELETON_MINION = ENTITY_TYPES.register("skeleton_minion",
            () -> EntityType.Builder.of(SkeletonMinionEntity::new, MobCategory.MONSTER).sized(0.6F, 1.99F).build("skeleton_minion"));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModEntities() {
    }
}
