// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** The loaded packs: the client's {@code assets/} or the server's {@code data/}, as found on the class path. */
@FunctionalInterface
public interface ResourceManager {
    /** Every {@code <root>/<ns>/<directory>/<path>.json}, by {@code ns:path}. */
    Map<ResourceLocation, JsonElement> listJson(String directory);

    ResourceManager ASSETS = directory -> DataFiles.list("assets", directory);
}
