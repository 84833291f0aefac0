// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

/** Where an animatable's geo model, texture and animation file are; the files are read from the assets on first use. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, JsonElement> FILES = new HashMap<>();
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The geo model's file, as it is baked for drawing, with its bones; a missing file is an error, as in the game. */
    public JsonElement getBakedModel(ResourceLocation location) {
        JsonElement geo = file(location);
        if (bones.isEmpty()) {
            for (JsonElement bone : geo.getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones")) {
                String name = bone.getAsJsonObject().get("name").getAsString();
                bones.put(name, new GeoBone(name));
            }
        }
        return geo;
    }

    /** A bone of the model last baked. */
    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(bones.get(name)); }

    public Collection<GeoBone> bones() { return bones.values(); }

    /** Where a model moves or hides its bones itself, each frame after the animations; a plain model does nothing. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    /** The animation of that name in the animatable's animation file, or null when the file has none. */
    public JsonObject getAnimation(T animatable, String name) {
        JsonObject animations = file(getAnimationResource(animatable)).getAsJsonObject().getAsJsonObject("animations");
        return animations == null ? null : animations.getAsJsonObject(name);
    }

    private static JsonElement file(ResourceLocation location) {
        return FILES.computeIfAbsent(location, id -> {
            List<JsonElement> found = DataFiles.readAll("assets/" + id.getNamespace() + "/" + id.getPath());
            if (found.isEmpty()) throw new IllegalStateException("Unable to find file " + id);
            return found.getFirst();
        });
    }
}
