package com.meltevel.remnants;

import com.meltevel.remnants.entity.BoneTyrantEntity;
import com.meltevel.remnants.entity.SkeletonMinionEntity;
import com.meltevel.remnants.init.ModEntities;
import com.meltevel.remnants.init.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * NeoForge entry: registers the Bone Tyrant and its skeleton minion with their attributes, and the old
 * skeleton bone the boss drops.
 */
@Mod(Remnants.MOD_ID)
public final class Remnants {
    public static final String MOD_ID = "remnants";

    public Remnants(IEventBus modBus) {
        BoneTyrantEntity.init();
        ModEntities.ENTITY_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class, Remnants::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // The boss's values come from the config file, read when this event fires.
        event.put(ModEntities.BONE_TYRANT.get(), BoneTyrantEntity.createAttributes().build());
        event.put(ModEntities.SKELETON_MINION.get(), SkeletonMinionEntity.createAttributes().build());
    }
}
