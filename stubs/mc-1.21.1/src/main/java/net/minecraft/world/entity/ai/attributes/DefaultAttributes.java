// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** The attributes of each living entity type, as the loaders collected them at start. */
public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {}

    /** The type's attributes, or null for a type nobody gave attributes to. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }

    /** Called by the launcher with what the loader's attribute event collected. */
    public static void putAll(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) { SUPPLIERS.putAll(suppliers); }
}
