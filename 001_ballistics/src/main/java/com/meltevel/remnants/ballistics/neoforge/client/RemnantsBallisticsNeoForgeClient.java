/*
 * Client-dist entrypoint that registers the client config spec and installs NeoForge's generic
 * configuration screen as the mod's config screen factory.
 */
package com.meltevel.remnants.ballistics.neoforge.client;

import com.meltevel.remnants.ballistics.config.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Client-only setup: registers the client config and its configuration screen. */
@Mod(value = "remnants_ballistics", dist = Dist.CLIENT)
public final class RemnantsBallisticsNeoForgeClient {

    public RemnantsBallisticsNeoForgeClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // The cast tells the compiler which functional interface the ConfigurationScreen::new
        // reference implements.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) ConfigurationScreen::new);
    }
}
