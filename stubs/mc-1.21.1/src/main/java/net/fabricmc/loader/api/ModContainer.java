// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

/** A loaded mod and the files it ships. */
public interface ModContainer {
    String getId();

    /** A file of the mod by its path inside the mod jar, if present. */
    Optional<Path> findPath(String file);
}
