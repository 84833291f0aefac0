// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/** What Fabric API adds to the model manager: the models added by plugins, by id. */
public interface FabricBakedModelManager {
    BakedModel getModel(ResourceLocation id);
}
