package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The mod entity types. */
public final class ModEntities {

    /** The voidcaster's energy orb. */
    public static final RegistryHolder<EntityType<VoidOrbEntity>> VOID_ORB = Registrar.register(
            Registries.ENTITY_TYPE,
            "void_orb",
            () -> EntityType.Builder.<VoidOrbEntity>of(VoidOrbEntity::new, MobCategory.MISC)
                    .sized(0.3125F, 0.3125F)
                    .clientTrackingRange(4)
                    .build("void_orb"));

    private ModEntities() {}

    /** Empty on purpose; calling it loads the class so the entity type registers. */
    static void init() {}
}
