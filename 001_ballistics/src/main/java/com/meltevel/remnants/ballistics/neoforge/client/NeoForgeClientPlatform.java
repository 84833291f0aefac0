package com.meltevel.remnants.ballistics.neoforge.client;

import com.meltevel.remnants.ballistics.client.platform.IClientPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

/** NeoForge {@link IClientPlatform}: standalone models are baked under their {@code standalone} variant. */
public final class NeoForgeClientPlatform implements IClientPlatform {

    private final Dist dist = FMLLoader.getDist();

    @Override
    public BakedModel getStandaloneModel(ResourceLocation id) {
        // The ids should be ones added in ModelEvent.RegisterAdditional.
        return Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(id));
    }
}
