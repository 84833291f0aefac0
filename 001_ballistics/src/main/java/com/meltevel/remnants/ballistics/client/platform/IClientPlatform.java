package com.meltevel.remnants.ballistics.client.platform;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-only platform work that differs between the loaders.
 */
public interface IClientPlatform {

    /** The baked standalone model for {@code location}. */
    BakedModel getStandaloneModel(ResourceLocation location);
}
