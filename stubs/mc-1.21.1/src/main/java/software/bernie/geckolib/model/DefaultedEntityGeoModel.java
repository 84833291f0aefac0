// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * An entity's files by GeckoLib's layout: {@code geo/entity/<path>.geo.json},
 * {@code textures/entity/<path>.png} and {@code animations/entity/<path>.animation.json} in the id's namespace.
 */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this.model = ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "geo/entity/" + assetSubpath.getPath() + ".geo.json");
        this.texture = ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "textures/entity/" + assetSubpath.getPath() + ".png");
        this.animation = ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "animations/entity/" + assetSubpath.getPath() + ".animation.json");
    }

    @Override public ResourceLocation getModelResource(T animatable) { return model; }
    @Override public ResourceLocation getTextureResource(T animatable) { return texture; }
    @Override public ResourceLocation getAnimationResource(T animatable) { return animation; }
}
