/*
 * Supplies standalone baked models on Fabric by looking them up through the model manager's Fabric
 * interface by id.
 */
package com.meltevel.remnants.ballistics.fabric.client;

import com.meltevel.remnants.ballistics.client.platform.IClientPlatform;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

public final class FabricClientPlatform implements IClientPlatform {

    @Override
    public BakedModel getStandaloneModel(ResourceLocation id) {
        // The cast relies on Fabric's model manager interface; the ids are those added through
        // ModelLoadingPlugin in the client initializer.
        return ((FabricBakedModelManager) Minecraft.getInstance().getModelManager()).getModel(id);
    }
}
