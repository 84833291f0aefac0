package com.meltevel.remnants.ballistics;

import com.meltevel.remnants.ballistics.attachment.Attachments;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Loader-agnostic entry point: holds the mod id, the shared logger and the common setup step.
 */
public final class RemnantsBallistics {
    public static final String MODID = "remnants_ballistics";
    public static final Logger LOGGER = LogUtils.getLogger();

    private RemnantsBallistics() {}

    /** Validates the weapon definitions against the attachment lookup and logs a summary. */
    public static void commonSetup() {
        // Validation runs before the summary is logged, so the weapon definitions have been
        // checked against attachment names before any counts are reported.
        Weapons.validate(Attachments::byName);
        LOGGER.info("Remnants: Ballistics loaded {} weapons and {} attachments on {}",
                Weapons.all().size(), Attachments.all().size(), Services.PLATFORM.getPlatformName());
    }

    /**
     * Builds an identifier in this mod's namespace; for example, id("rifle") pairs MODID with the
     * path "rifle".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
