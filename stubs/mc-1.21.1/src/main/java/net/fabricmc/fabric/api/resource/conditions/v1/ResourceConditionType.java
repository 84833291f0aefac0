// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.resource.conditions.v1;

import com.mojang.serialization.MapCodec;
import net.minecraft.resources.ResourceLocation;

public record ResourceConditionType<T extends ResourceCondition>(ResourceLocation id, MapCodec<T> codec) {
    public static <T extends ResourceCondition> ResourceConditionType<T> create(ResourceLocation id, MapCodec<T> codec) {
        return new ResourceConditionType<>(id, codec);
    }
}
