// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model.geom;

/** A baked model; the stand-in keeps only the layer it was baked from. */
public final class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    @Override public String toString() { return layer.toString(); }
}
