// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game's folders, set when FML starts in a game folder. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Called by the launcher with the game folder. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get() {
        if (absolute == null) throw new IllegalStateException("FML is not running");
        return absolute;
    }
}
