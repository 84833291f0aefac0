/*
 * Acts as the Fabric common entry point that connects the shared mod code to Fabric APIs on both
 * client and server. It registers content, configs, network payloads and loot hooks, attaches
 * server tick, connection, lifecycle, tracking and attack listeners, and calls the shared
 * commonSetup last. Serverbound payloads get both a codec and a receiver that passes the sending
 * player to the payload's handler. Clientbound payloads only get their codec here; the client
 * initializer attaches their receivers.
 */
package com.meltevel.remnants.ballistics.fabric;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.combat.LagCompensation;
import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.fabric.loot.FabricConfigCondition;
import com.meltevel.remnants.ballistics.fabric.loot.FabricLootInjection;
import com.meltevel.remnants.ballistics.network.ModNetwork;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.fml.config.ModConfig;

public final class RemnantsBallisticsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs first so registry entries exist before the later steps and commonSetup use them.
        FabricRegistration.registerAll();

        NeoForgeConfigRegistry.INSTANCE.register("remnants_ballistics", ModConfig.Type.SERVER, ServerConfig.SPEC);
        NeoForgeConfigRegistry.INSTANCE.register("remnants_ballistics", ModConfig.Type.COMMON, CommonConfig.SPEC);

        // Clientbound codecs are registered here too, not only on the client, because the server
        // side must know a payload type to encode it when sending.
        ModNetwork.SERVERBOUND.forEach(RemnantsBallisticsFabric::serverbound);
        ModNetwork.CLIENTBOUND.forEach(RemnantsBallisticsFabric::clientbound);

        FabricConfigCondition.register();
        FabricLootInjection.register();

        // At the end of every server tick, each online player is passed to the weapon handler.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) ServerWeaponHandler.tick(player);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> LagCompensation.forget(handler.player));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LagCompensation.clear());

        // Fabric supplies the tracked entity first and the viewer second; the handler takes them
        // in the opposite order.
        EntityTrackingEvents.START_TRACKING.register((tracked, viewer) ->
                ServerWeaponHandler.onStartTracking(viewer, tracked));

        // Guns cancel melee attacks unless the player is a spectator.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) ->
                player.getItemInHand(hand).getItem() instanceof GunItem && !player.isSpectator()
                        ? InteractionResult.FAIL : InteractionResult.PASS);

        // Called after all registration and listener setup above.
        RemnantsBallistics.commonSetup();
    }

    private static <T extends CustomPacketPayload> void clientbound(ModNetwork.Clientbound<T> entry) {
        PayloadTypeRegistry.playS2C().register(entry.type(), entry.codec());
    }

    private static <T extends CustomPacketPayload> void serverbound(ModNetwork.Serverbound<T> entry) {
        PayloadTypeRegistry.playC2S().register(entry.type(), entry.codec());
        // The receiver takes the sending ServerPlayer from the networking context and hands it to
        // the entry's handler together with the payload.
        ServerPlayNetworking.registerGlobalReceiver(entry.type(),
                (payload, context) -> entry.handler().accept(payload, context.player()));
    }
}
