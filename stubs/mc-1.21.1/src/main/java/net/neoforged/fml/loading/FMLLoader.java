// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The running FML: its side; asking without FML running fails, as the class would be missing. */
public final class FMLLoader {
    private static Dist dist;

    private FMLLoader() {}

    /** Set by the launcher when it starts FML. */
    public static void start(Dist side) { dist = side; }

    public static Dist getDist() {
        if (dist == null) throw new IllegalStateException("FML is not running");
        return dist;
    }

    public static boolean isProduction() { return true; }
}
