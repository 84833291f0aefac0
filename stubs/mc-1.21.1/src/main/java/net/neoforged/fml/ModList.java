// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml;

import java.util.Map;

/** The mods FML loaded. */
public final class ModList {
    private static ModList instance;

    private final Map<String, ModContainer> mods;

    private ModList(Map<String, ModContainer> mods) {
        this.mods = Map.copyOf(mods);
    }

    /** Set by the launcher once mods are found. */
    public static void of(Map<String, ModContainer> mods) { instance = new ModList(mods); }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
}
