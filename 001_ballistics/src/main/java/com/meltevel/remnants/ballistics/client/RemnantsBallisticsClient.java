package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.config.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-only entry point; this constructor runs only on the physical client.
 */
@Mod(value = "remnants_ballistics", dist = Dist.CLIENT)
public final class RemnantsBallisticsClient {

    public RemnantsBallisticsClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // NeoForge's generic config screen is built from the registered specs, so the CLIENT
        // config above becomes editable from the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
