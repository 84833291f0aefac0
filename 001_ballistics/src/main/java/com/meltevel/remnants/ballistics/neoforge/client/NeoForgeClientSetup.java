/*
 * Client-only mod-bus subscriber that turns the mod's registered content into client hooks as each
 * NeoForge registration event fires. Every handler is static and stateless: it resolves registry
 * holders with get() and passes the results to the event. The particle, entity renderer, menu
 * screen and client extension handlers therefore need those holders to be bound by the time their
 * events fire. Key mappings, the HUD layer, models and reload listeners come from other client
 * classes' static instances or lists.
 */
package com.meltevel.remnants.ballistics.neoforge.client;

import com.meltevel.remnants.ballistics.client.Keybinds;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.hud.WeaponHud;
import com.meltevel.remnants.ballistics.client.particle.BallisticParticles;
import com.meltevel.remnants.ballistics.client.render.GunModels;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.client.render.VoidOrbRenderer;
import com.meltevel.remnants.ballistics.client.screen.AmmoPressScreen;
import com.meltevel.remnants.ballistics.client.screen.GunsmithScreen;
import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;
import com.meltevel.remnants.ballistics.menu.GunsmithMenu;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModParticles;
import com.meltevel.remnants.ballistics.registry.RegistryHolder;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.particles.ParticleType;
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
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Mod-bus client wiring: key mappings, the weapon-info HUD, particle providers, entity renderers, gun
 * screens, and the item ⇄ model ⇄ reload collaborators.
 */
@EventBusSubscriber(modid = "remnants_ballistics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoForgeClientSetup {

    /**
     * Never instantiated; the bus calls only the static handlers.
     */
    private NeoForgeClientSetup() {}

    /** Registers every {@link Keybinds#ALL} mapping; explicitly declares in-game conflict context. */
    @SubscribeEvent
    public static void onKeyMappings(RegisterKeyMappingsEvent event) {
        // Each mapping gets the in-game conflict context before it is registered, so it only
        // conflicts with other in-game bindings.
        for (KeyMapping key : Keybinds.ALL) {
            key.setKeyConflictContext(KeyConflictContext.IN_GAME);
            event.register(key);
        }
    }

    /** Registers the weapon-info HUD above the crosshair layer. */
    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent event) {
        // The HUD is registered relative to the vanilla crosshair layer, so it draws right after
        // that layer in the GUI stack.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, WeaponHud.ID, WeaponHud.INSTANCE);
    }

    /** Registers the sprite-set particle providers for {@link ModParticles}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        // Raw ParticleType casts let each holder's type pair with its provider constructor without
        // matching generic parameters; the method's annotation hides the resulting unchecked
        // warnings.
        event.registerSpriteSet(
                (ParticleType) ModParticles.SPARK.get(),
                BallisticParticles.Spark.Provider::new);
        event.registerSpriteSet(
                (ParticleType) ModParticles.MUZZLE_SMOKE.get(),
                BallisticParticles.Smoke.MuzzleProvider::new);
        event.registerSpriteSet(
                (ParticleType) ModParticles.IMPACT_DUST.get(),
                BallisticParticles.Smoke.DustProvider::new);
        event.registerSpriteSet(
                (ParticleType) ModParticles.CASING.get(),
                BallisticParticles.Casing.BrassProvider::new);
        event.registerSpriteSet(
                (ParticleType) ModParticles.SHOTGUN_SHELL.get(),
                BallisticParticles.Casing.ShellProvider::new);
        // VOID_SPARK and RAIL_SPARK share one Energy provider class, yet each type gets its own
        // sprite set, so the two can look different with the same particle behavior.
        event.registerSpriteSet(
                (ParticleType) ModParticles.VOID_SPARK.get(),
                BallisticParticles.Energy.Provider::new);
        event.registerSpriteSet(
                (ParticleType) ModParticles.RAIL_SPARK.get(),
                BallisticParticles.Energy.Provider::new);
    }

    /** Registers the void orb entity renderer. */
    @SubscribeEvent
    public static void onEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference is the factory; the renderer is built later by the client when
        // entity renderers are created.
        event.registerEntityRenderer(ModEntities.VOID_ORB.get(), VoidOrbRenderer::new);
    }

    /** Opens the gunsmith + ammo-press screens when the client opens the matching menu. */
    @SubscribeEvent
    public static void onMenuScreens(RegisterMenuScreensEvent event) {
        // The screen factory gets the menu in its registered type, and the cast narrows it to
        // GunsmithMenu; a menu of another class there would throw ClassCastException.
        event.register(
                ModMenus.GUNSMITH.get(),
                (menu, playerInventory, title) ->
                        new GunsmithScreen((GunsmithMenu) menu, playerInventory, title));
        // Same pattern as above, pairing the ammo-press menu type with its screen.
        event.register(
                ModMenus.AMMO_PRESS.get(),
                (menu, playerInventory, title) ->
                        new AmmoPressScreen((AmmoPressMenu) menu, playerInventory, title));
    }

    /** Attaches {@link GunClientExtensions} to every gun item (custom renderer + third-person arm pose). */
    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // Resolves each gun holder to its Item so registerItem's varargs gets an array; every gun
        // shares the single GunClientExtensions instance.
        Item[] guns =
                ModItems.guns().stream().map(RegistryHolder::get).toArray(Item[]::new);
        event.registerItem(GunClientExtensions.INSTANCE, guns);
    }

    /** Adds every standalone gun model as an additional baked model. */
    @SubscribeEvent
    public static void onRegisterModels(ModelEvent.RegisterAdditional event) {
        // Standalone locations make these models load and bake even though no block or item model
        // refers to them, and the baked models can later be looked up by the same location.
        GunModels.standaloneModels()
                .forEach(id -> event.register(ModelResourceLocation.standalone(id)));
    }

    /** Registers the gun animation and gun visuals reload listeners. */
    @SubscribeEvent
    public static void onReloadListeners(RegisterClientReloadListenersEvent event) {
        // Both loaders are registered as client resource reload listeners, so they run on every
        // resource reload as well as at first load.
        event.registerReloadListener(GunAnimations.INSTANCE);
        event.registerReloadListener(GunVisualsLoader.INSTANCE);
    }
}
