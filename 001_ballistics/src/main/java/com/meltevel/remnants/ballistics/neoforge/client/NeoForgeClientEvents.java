package com.meltevel.remnants.ballistics.neoforge.client;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.client.fx.FxRenderer;
import com.meltevel.remnants.ballistics.client.render.GunItemRenderer;
import com.meltevel.remnants.ballistics.client.render.ViewmodelRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Client-bus listeners: ticks, input gating, FOV / mouse / camera adjustments, HUD suppression, the
 * first-person viewmodel hand, 3D FX, and rendering-entity tracking for the gun renderer.
 */
@EventBusSubscriber(modid = "remnants_ballistics", value = Dist.CLIENT)
public final class NeoForgeClientEvents {

    private NeoForgeClientEvents() {}

    /** Runs the gun handler's start-of-tick logic. */
    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        ClientGunHandler.onClientTickPre();
    }

    /** Runs the gun handler's end-of-tick logic, then ticks the FX. */
    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        ClientGunHandler.onClientTickPost();
        FxRenderer.tick();
    }

    /**
     * Swallows the vanilla attack / use-item interaction and hand swing while the gun handler blocks it.
     */
    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack and use-item are intercepted, so other interactions such as pick-block still
        // pass through. Turning off the swing as well as cancelling stops the arm animation from
        // playing.
        if ((event.isAttack() || event.isUseItem()) && ClientGunHandler.blocksVanillaInteraction()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /** Per frame, first thing: notifies the gun handler that a new frame starts. */
    @SubscribeEvent
    public static void onFrame(RenderFrameEvent.Pre event) {
        // The frame's Pre event comes before the camera, FOV and hand events of that frame, so the
        // handler's per-frame state is ready when they ask for it.
        ClientGunHandler.onFrameStart();
    }

    /** Lets the gun handler adjust the FOV modifier. */
    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        // The modifier already set by vanilla and earlier listeners is passed in, so the handler
        // adjusts it instead of replacing it.
        event.setNewFovModifier(
                ClientGunHandler.fovModifier(event.getPlayer(), event.getNewFovModifier()));
    }

    /** Lets the gun handler scale look sensitivity. */
    @SubscribeEvent
    public static void onPlayerTurn(CalculatePlayerTurnEvent event) {
        event.setMouseSensitivity(ClientGunHandler.mouseSensitivity(event.getMouseSensitivity()));
    }

    /** Adds camera shake roll and pitch. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Shake is added to the current angles, which keeps offsets applied by other listeners.
        event.setRoll(event.getRoll() + ClientGunHandler.shakeRoll());
        event.setPitch(event.getPitch() + ClientGunHandler.shakePitch());
    }

    /** Hides the vanilla crosshair when the gun handler asks for it. */
    @SubscribeEvent
    public static void onRenderLayer(RenderGuiLayerEvent.Pre event) {
        // Only the crosshair layer is cancelled. The weapon HUD registered above it still draws.
        if (event.getName().equals(VanillaGuiLayers.CROSSHAIR) && ClientGunHandler.hidesVanillaCrosshair()) {
            event.setCanceled(true);
        }
    }

    /** Lets the viewmodel renderer draw the first-person hand; cancels vanilla rendering when it does. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // renderHand returns true when it has drawn the hand itself, and vanilla draws only when
        // it returns false. The event fires per hand, so each hand is decided separately.
        if (ViewmodelRenderer.renderHand(
                event.getHand(),
                event.getItemStack(),
                event.getPoseStack(),
                event.getMultiBufferSource(),
                event.getPackedLight(),
                event.getPartialTick(),
                event.getEquipProgress())) {
            event.setCanceled(true);
        }
    }

    /** Draws the world-space FX after particles have rendered. */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // This event fires once per stage each frame, and filtering on one stage keeps the FX from
        // drawing several times.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            FxRenderer.render(event.getCamera(), event.getPoseStack());
        }
    }

    /** Tells {@link GunItemRenderer} who's currently being rendered. */
    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        // Set before the entity renders, so gun renders during its pass know who holds the gun.
        GunItemRenderer.setRenderingEntity(event.getEntity());
    }

    /** Clears {@link GunItemRenderer}'s rendering-entity tracking once living-mob rendering ends. */
    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        // Cleared afterwards, so gun renders outside a living entity's pass see null instead of
        // the last entity drawn.
        GunItemRenderer.setRenderingEntity(null);
    }

    /** Drops a remote entity's tracker entry when it leaves the level. */
    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // The event also fires for server levels. Only client-level departures touch the
        // client-side tracker, which is keyed by entity id.
        if (event.getLevel().isClientSide()) {
            RemoteWeaponStates.forget(event.getEntity().getId());
        }
    }

    /** Resets client gun state across session boundaries. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientGunHandler.onLogout();
    }
}
