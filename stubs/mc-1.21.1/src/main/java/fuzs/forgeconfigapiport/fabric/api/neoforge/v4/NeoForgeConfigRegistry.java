// Stand-in for Forge Config API Port (Fabric, NeoForge config API): only what the mods call.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Registers NeoForge config specs on Fabric; common and client configs load at once, server configs when a server starts. */
public final class NeoForgeConfigRegistry {
    public static final NeoForgeConfigRegistry INSTANCE = new NeoForgeConfigRegistry();

    private NeoForgeConfigRegistry() {}

    public ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, modId, modId + "-" + type.extension() + ".toml");
        ConfigTracker.INSTANCE.trackConfig(config);
        if (type != ModConfig.Type.SERVER) ConfigTracker.load(config, FabricLoader.getInstance().getConfigDir());
        return config;
    }
}
