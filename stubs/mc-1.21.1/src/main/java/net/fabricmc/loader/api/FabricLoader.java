// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;
import net.fabricmc.api.EnvType;

/** The running loader: mods, folders and side. */
public interface FabricLoader {
    /** The running loader; without Fabric running this fails, as the class would be missing. */
    static FabricLoader getInstance() {
        if (Holder.instance == null) throw new IllegalStateException("Fabric Loader is not running");
        return Holder.instance;
    }

    /** Installs the running loader; called by the launcher before any mod starts. */
    static void setInstance(FabricLoader loader) { Holder.instance = loader; }

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);

    boolean isDevelopmentEnvironment();

    EnvType getEnvironmentType();

    Path getGameDir();

    Path getConfigDir();

    final class Holder {
        private static FabricLoader instance;

        private Holder() {}
    }
}
