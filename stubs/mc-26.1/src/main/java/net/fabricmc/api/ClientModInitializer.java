// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.api;

/** A fabric.mod.json "client" entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
