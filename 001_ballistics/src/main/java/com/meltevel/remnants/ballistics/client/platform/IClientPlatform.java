package com.meltevel.remnants.ballistics.client.platform;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

/**
 * Client-only platform work that differs between the loaders.
 */
public interface IClientPlatform {

    /** The baked standalone model for {@code location}. */
    class_1087 getStandaloneModel(class_2960 location);
}
