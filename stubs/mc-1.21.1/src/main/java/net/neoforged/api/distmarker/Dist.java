// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.api.distmarker;

/** The physical side: a game client or a dedicated server. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
