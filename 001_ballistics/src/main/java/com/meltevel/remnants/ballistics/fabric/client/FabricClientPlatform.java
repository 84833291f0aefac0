package com.meltevel.remnants.ballistics.fabric.client;

import com.meltevel.remnants.ballistics.client.platform.IClientPlatform;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class FabricClientPlatform implements IClientPlatform {

    @Override
    public class_1087 getStandaloneModel(class_2960 id) {
        // The cast only works where Fabric API's FabricBakedModelManager interface is on the model
        // manager. The ids should be ones added in ModelLoadingPlugin.
        return ((FabricBakedModelManager) class_310.method_1551().method_1554()).getModel(id);
    }
}
