// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;

public interface FabricLoader {
    static FabricLoader getInstance() { return com.meltevel.remnants.stubs.mc261.Fabric.INSTANCE; }

    Path getConfigDir();

    boolean isModLoaded(String id);

    EnvType getEnvironmentType();
}
