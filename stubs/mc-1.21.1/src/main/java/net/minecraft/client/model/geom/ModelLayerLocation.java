// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** A model layer: a model's id and which of its layers. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override public String toString() { return model + "#" + layer; }
}
