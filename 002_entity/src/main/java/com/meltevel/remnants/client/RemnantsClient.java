package com.meltevel.remnants.client;

import com.meltevel.remnants.Remnants;
import com.meltevel.remnants.init.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * NeoForge client: the Bone Tyrant is drawn by GeckoLib from {@code geo/entity/bone_tyrant.geo.json} with the
 * animations of {@code animations/entity/bone_tyrant.animation.json} (see {@link BoneTyrantModel}); its minion is
 * drawn as a skeleton.
 */
@EventBusSubscriber(modid = Remnants.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RemnantsClient {
    private RemnantsClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BONE_TYRANT.get(), context -> new GeoEntityRenderer<>(context, new BoneTyrantModel()));
        event.registerEntityRenderer(ModEntities.SKELETON_MINION.get(), SkeletonMinionRenderer::new);
    }
}
