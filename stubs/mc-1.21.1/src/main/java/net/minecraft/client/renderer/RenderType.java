// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a batch of vertices is drawn; known here by its name and texture. */
public class RenderType {
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes(" + texture + ")"); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent(" + texture + ")"); }
    public static RenderType entitySolid(ResourceLocation texture) { return new RenderType("entity_solid(" + texture + ")"); }
    public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("entity_cutout(" + texture + ")"); }
    public static RenderType lightning() { return new RenderType("lightning"); }

    @Override public String toString() { return name; }
}
