package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.config.ClientConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The older client entry point. Not a {@code @Mod} class: {@code neoforge.client.RemnantsBallisticsNeoForgeClient}
 * registers the client config and its screen, and a second registration of that config would clash.
 */
public final class RemnantsBallisticsClient {

    public RemnantsBallisticsClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // NeoForge's generic config screen is built from the registered specs, so the CLIENT
        // config above becomes editable from the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
