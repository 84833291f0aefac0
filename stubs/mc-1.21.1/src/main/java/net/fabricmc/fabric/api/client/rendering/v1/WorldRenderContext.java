// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Camera;

/** What a world render event sees. */
public interface WorldRenderContext {
    Camera camera();
}
