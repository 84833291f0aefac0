// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation SKELETON = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("skeleton"), "main");

    private ModelLayers() {}
}
