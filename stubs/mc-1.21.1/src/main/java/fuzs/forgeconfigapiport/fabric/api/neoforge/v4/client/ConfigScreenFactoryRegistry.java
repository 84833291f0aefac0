// Stand-in for Forge Config API Port (Fabric, NeoForge config API): only what the mods call.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;

/** The config screen of each mod, made from the screen it opens over. */
public final class ConfigScreenFactoryRegistry {
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();
    private final Map<String, ConfigScreenFactory> factories = new HashMap<>();

    private ConfigScreenFactoryRegistry() {}

    public void register(String modId, ConfigScreenFactory factory) { factories.put(modId, factory); }

    @FunctionalInterface
    public interface ConfigScreenFactory {
        Screen createScreen(String modId, Screen parent);
    }
}
