// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.resource.conditions.v1;

import net.minecraft.core.HolderLookup;

/** A condition a data file must meet to load. */
public interface ResourceCondition {
    ResourceConditionType<?> getType();

    boolean test(HolderLookup.Provider registries);
}
