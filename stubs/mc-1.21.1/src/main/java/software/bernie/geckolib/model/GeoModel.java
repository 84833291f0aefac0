// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

/** Where an animatable's geo model, texture and animation file are; the files are read from the assets on first use. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, JsonElement> FILES = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The geo model's file, as it is baked for drawing; a missing file is an error, as in the game. */
    public JsonElement getBakedModel(ResourceLocation location) { return file(location); }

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
