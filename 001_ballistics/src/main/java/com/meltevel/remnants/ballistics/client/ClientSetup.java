/*
 * Registers the gun-related client pieces during mod loading: key bindings, the weapon HUD layer,
 * particle providers, the orb entity renderer, menu screens, gun item render extensions, extra gun
 * models and resource reload listeners. Each handler runs when the mod event bus posts its
 * registration event, and only hands objects over to that event. The gun models take two events:
 * first the extra models are requested so they get baked, then the baked results go to the gun
 * model cache.
 */
package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.hud.WeaponHud;
import com.meltevel.remnants.ballistics.client.particle.BallisticParticles;
import com.meltevel.remnants.ballistics.client.render.GunClientExtensions;
import com.meltevel.remnants.ballistics.client.render.GunModels;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.client.render.VoidOrbRenderer;
import com.meltevel.remnants.ballistics.client.screen.AmmoPressScreen;
import com.meltevel.remnants.ballistics.client.screen.GunsmithScreen;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModParticles;

import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Bus.MOD sends these handlers to the mod event bus, where the registration events fire.
 * Dist.CLIENT keeps this class from loading on a dedicated server, which lacks the rendering and
 * screen classes it references.
 */
@EventBusSubscriber(modid = "remnants_ballistics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onKeyMappings(RegisterKeyMappingsEvent event) {
        // Key mappings registered here show up in the controls screen and have their bindings
        // saved with the game options.
        event.register(Keybinds.RELOAD);
        event.register(Keybinds.FIRE_MODE);
        event.register(Keybinds.INSPECT);
    }

    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent event) {
        // Registering the HUD above the crosshair layer draws it after the crosshair, so the HUD
        // sits on top of the crosshair instead of under it.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, WeaponHud.ID, WeaponHud.INSTANCE);
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        // Each provider factory is given the sprite set loaded for its particle type, so a
        // provider draws whatever textures that type's particle definition lists.
        event.registerSpriteSet(ModParticles.SPARK.get(), BallisticParticles.Spark.Provider::new);
        event.registerSpriteSet(ModParticles.MUZZLE_SMOKE.get(), BallisticParticles.Smoke.MuzzleProvider::new);
        event.registerSpriteSet(ModParticles.IMPACT_DUST.get(), BallisticParticles.Smoke.DustProvider::new);
        event.registerSpriteSet(ModParticles.CASING.get(), BallisticParticles.Casing.BrassProvider::new);
        event.registerSpriteSet(ModParticles.SHOTGUN_SHELL.get(), BallisticParticles.Casing.ShellProvider::new);
        event.registerSpriteSet(ModParticles.VOID_SPARK.get(), BallisticParticles.Energy.Provider::new);
        // Void and rail sparks share one provider class but are registered separately, so each
        // type still gets its own sprite set.
        event.registerSpriteSet(ModParticles.RAIL_SPARK.get(), BallisticParticles.Energy.Provider::new);
    }

    @SubscribeEvent
    public static void onEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.VOID_ORB.get(), VoidOrbRenderer::new);
    }

    @SubscribeEvent
    public static void onMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.GUNSMITH.get(), GunsmithScreen::new);
        event.register(ModMenus.AMMO_PRESS.get(), AmmoPressScreen::new);
    }

    /** Registers the custom renderer and arm pose as client extensions on every gun. */
    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // get() resolves each deferred holder to its registered item. Passing them all in one call
        // attaches the single shared extensions instance to every gun.
        Item[] guns = ModItems.guns().stream().map(DeferredHolder::get).toArray(Item[]::new);
        event.registerItem(GunClientExtensions.INSTANCE, guns);
    }

    /** Registers the additional gun models so they get baked. */
    @SubscribeEvent
    public static void onRegisterModels(ModelEvent.RegisterAdditional event) {
        GunModels.register(event);
    }

    /** Hands the baked models over to the gun model cache once baking has finished. */
    @SubscribeEvent
    public static void onBakingCompleted(ModelEvent.BakingCompleted event) {
        GunModels.onBakingCompleted(event);
    }

    @SubscribeEvent
    public static void onReloadListeners(RegisterClientReloadListenersEvent event) {
        // Animations then visuals — both are reloaded with the resources.
        event.registerReloadListener(GunAnimations.INSTANCE);
        event.registerReloadListener(GunVisualsLoader.INSTANCE);
    }
}
