// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.resource.conditions.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class ResourceConditions {
    private static final Map<ResourceLocation, ResourceConditionType<?>> TYPES = new HashMap<>();

    private ResourceConditions() {}

    public static void register(ResourceConditionType<?> type) {
        if (TYPES.putIfAbsent(type.id(), type) != null) throw new IllegalArgumentException("Duplicate resource condition " + type.id());
    }

    public static ResourceConditionType<?> getConditionType(ResourceLocation id) { return TYPES.get(id); }
}
