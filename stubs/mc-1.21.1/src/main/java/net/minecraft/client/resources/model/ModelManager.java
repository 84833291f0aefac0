// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * The baked models. The stand-in ships no model files: each registered model is one blank placeholder quad
 * (a unit square) whose sprite is named after the model, so a frame shows which models were drawn.
 */
public class ModelManager implements FabricBakedModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = placeholder(MissingTextureAtlasSprite.getLocation());

    /** Adds a model to be baked, as the model loading does for the ids mods register. */
    public void register(ResourceLocation id) { models.put(id, placeholder(id)); }

    public BakedModel getModel(ModelResourceLocation id) { return getModel(id.id()); }

    @Override
    public BakedModel getModel(ResourceLocation id) { return models.getOrDefault(id, missing); }

    public BakedModel getMissingModel() { return missing; }

    private static BakedModel placeholder(ResourceLocation name) {
        float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            data[i * 8] = Float.floatToRawIntBits(corners[i][0]);
            data[i * 8 + 1] = Float.floatToRawIntBits(corners[i][1]);
            data[i * 8 + 2] = Float.floatToRawIntBits(0.5f);
            data[i * 8 + 3] = -1;
            data[i * 8 + 4] = Float.floatToRawIntBits(corners[i][0]);
            data[i * 8 + 5] = Float.floatToRawIntBits(corners[i][1]);
        }
        List<BakedQuad> quads = List.of(new BakedQuad(data, -1, Direction.SOUTH, new TextureAtlasSprite(name), true));
        return (state, side, random) -> side == null ? quads : List.of();
    }
}
