// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.api;

/** The {@code main} entrypoint of a mod. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
