/*
 * Holds the mod's shared identity (namespace, display name, logger) and the loader's Platform,
 * which init stores before anything else; until init runs, platform() returns null.
 */
package com.meltevel.remnants.mobs;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.platform.Platform;
import com.meltevel.remnants.mobs.platform.Registrar;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loader-independent state and logic for the leveling and boss system. */
public final class RemnantMobs {
    public static final String MOD_ID = "remnant_mobs";
    public static final String NAME = "Remnants: RPG Mobs";
    public static final Logger LOG = LoggerFactory.getLogger(NAME);

    private static Platform platform;

    private RemnantMobs() {}

    /**
     * Order matters here: the config is read from the platform's config directory before content
     * is registered with the loader's registrar.
     */
    public static void init(Platform platform, Registrar registrar) {
        RemnantMobs.platform = platform;
        RemnantsConfig.load(platform.configDir());
        ModContent.register(registrar);
    }

    public static Platform platform() {
        return platform;
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
