/*
 * Serves as the client-only Fabric entry point that wires the shared client code into Fabric: the
 * client config and its screen, payload receivers, keybinds, particle providers, entity and menu
 * screens, gun item rendering, standalone models, resource reload listeners, and tick, render and
 * disconnect hooks. Fabric runs main entrypoints before client ones, so the registry values read
 * here through get() have already been bound by the common initializer. Clientbound payload codecs
 * are also registered there; this class only attaches the receivers, and every receiver passes its
 * payload to ClientPayloadHandler.handle.
 */
package com.meltevel.remnants.ballistics.fabric.client;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.Keybinds;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.fx.FxRenderer;
import com.meltevel.remnants.ballistics.client.network.ClientPayloadHandler;
import com.meltevel.remnants.ballistics.client.particle.BallisticParticles;
import com.meltevel.remnants.ballistics.client.render.GunItemRenderer;
import com.meltevel.remnants.ballistics.client.render.GunModels;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.client.render.VoidOrbRenderer;
import com.meltevel.remnants.ballistics.client.screen.AmmoPressScreen;
import com.meltevel.remnants.ballistics.client.screen.GunsmithScreen;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.network.ModNetwork;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModParticles;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client.ConfigScreenFactoryRegistry;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.packs.PackType;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public final class RemnantsBallisticsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        NeoForgeConfigRegistry.INSTANCE.register("remnants_ballistics", ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Uses NeoForge's generic ConfigurationScreen, built through the config API port, as the
        // in-game config screen for this mod id.
        ConfigScreenFactoryRegistry.INSTANCE.register("remnants_ballistics", ConfigurationScreen::new);

        ModNetwork.CLIENTBOUND.forEach(RemnantsBallisticsFabricClient::clientbound);

        Keybinds.ALL.forEach(KeyBindingHelper::registerKeyBinding);

        ParticleFactoryRegistry particles = ParticleFactoryRegistry.getInstance();
        // Each get() returns the particle type bound during FabricRegistration.
        particles.register(ModParticles.SPARK.get(), BallisticParticles.Spark.Provider::new);
        particles.register(ModParticles.MUZZLE_SMOKE.get(), BallisticParticles.Smoke.MuzzleProvider::new);
        particles.register(ModParticles.IMPACT_DUST.get(), BallisticParticles.Smoke.DustProvider::new);
        particles.register(ModParticles.CASING.get(), BallisticParticles.Casing.BrassProvider::new);
        particles.register(ModParticles.SHOTGUN_SHELL.get(), BallisticParticles.Casing.ShellProvider::new);
        // VOID_SPARK and RAIL_SPARK share one energy provider, so the two types are handled by the
        // same particle class.
        particles.register(ModParticles.VOID_SPARK.get(), BallisticParticles.Energy.Provider::new);
        particles.register(ModParticles.RAIL_SPARK.get(), BallisticParticles.Energy.Provider::new);

        EntityRendererRegistry.register(ModEntities.VOID_ORB.get(), VoidOrbRenderer::new);

        MenuScreens.register(ModMenus.GUNSMITH.get(),
                (menu, inventory, title) -> new GunsmithScreen(menu, inventory, title));
        MenuScreens.register(ModMenus.AMMO_PRESS.get(),
                (menu, inventory, title) -> new AmmoPressScreen(menu, inventory, title));

        // Every gun item renders through one shared GunItemRenderer; the lambda only adapts
        // Fabric's callback signature to renderByItem.
        ModItems.guns().forEach(gun -> BuiltinItemRendererRegistry.INSTANCE.register(gun.get(),
                (stack, context, poseStack, buffers, light, overlay) ->
                        GunItemRenderer.INSTANCE.renderByItem(stack, context, poseStack, buffers, light, overlay)));

        // Standalone models are loaded alongside the usual models so
        // FabricClientPlatform.getStandaloneModel can find them by id.
        ModelLoadingPlugin.register(context -> context.addModels(GunModels.standaloneModels()));

        ResourceManagerHelper resources = ResourceManagerHelper.get(PackType.CLIENT_RESOURCES);
        // Each listener is wrapped with its own mod-namespaced id, which Fabric needs to tell the
        // listeners apart.
        resources.registerReloadListener(new IdentifiedReloadListener(
                RemnantsBallistics.id("gun_animations"), GunAnimations.INSTANCE));
        resources.registerReloadListener(new IdentifiedReloadListener(
                RemnantsBallistics.id("gun_visuals"), GunVisualsLoader.INSTANCE));

        // Gun input handling is split around the client tick, with the pre step at its start and
        // the post step at its end.
        ClientTickEvents.START_CLIENT_TICK.register(client -> ClientGunHandler.onClientTickPre());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientGunHandler.onClientTickPost();
            // Effect state advances after the gun handler's post step within the same tick.
            FxRenderer.tick();
        });

        // Effects are drawn after translucent world geometry, each frame with a fresh PoseStack.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context ->
                FxRenderer.render(context.camera(), new PoseStack()));

        // Cached remote weapon state is keyed by entity id and dropped as soon as the entity
        // unloads on the client.
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, level) -> RemoteWeaponStates.forget(entity.getId()));
        // Resets local gun state when the client leaves a server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientGunHandler.onLogout());
    }

    private static <T extends CustomPacketPayload> void clientbound(ModNetwork.Clientbound<T> entry) {
        // The networking context is not passed on; ClientPayloadHandler.handle receives only the
        // payload.
        ClientPlayNetworking.registerGlobalReceiver(entry.type(),
                (payload, context) -> ClientPayloadHandler.handle(payload));
    }
}
