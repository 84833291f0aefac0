// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.api;

/** A mod's client entrypoint, run after every main entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
