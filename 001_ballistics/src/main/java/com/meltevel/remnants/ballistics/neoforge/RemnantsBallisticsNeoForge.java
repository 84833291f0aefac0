/*
 * Entry point the loader constructs with the mod event bus and container. It bootstraps the
 * registrar, then adds listeners that fill registries, register loot serializers and conditions,
 * register network payloads and run common setup, and it registers the server and common config
 * specs. Registry values are created lazily inside the RegisterEvent supplier and bound back into
 * their holder, so holders get values only once that event fires. Payload descriptors from
 * ModNetwork are adapted to NeoForge's registrar, with serverbound handlers given the sending
 * player and clientbound payloads passed to the client handler.
 */
package com.meltevel.remnants.ballistics.neoforge;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.client.network.ClientPayloadHandler;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.neoforge.loot.NeoForgeLootModifiers;
import com.meltevel.remnants.ballistics.network.ModNetwork;
import com.meltevel.remnants.ballistics.registry.Registrar;
import com.meltevel.remnants.ballistics.registry.RegistryHolder;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge entrypoint: subscribes registries + loot + payloads onto the mod bus, registers the server and
 * common configs, and bridges into {@link RemnantsBallistics}. Client wiring lives in
 * {@code RemnantsBallisticsNeoForgeClient}.
 */
@Mod("remnants_ballistics")
public final class RemnantsBallisticsNeoForge {

    public RemnantsBallisticsNeoForge(IEventBus modBus, ModContainer container) {
        // Runs before any listener is attached, so it finishes before any of the callbacks below
        // can fire.
        Registrar.bootstrap();

        // RegisterEvent fires once per registry, and register picks this mod's entries by that
        // registry's key.
        modBus.addListener(RemnantsBallisticsNeoForge::register);
        NeoForgeLootModifiers.SERIALIZERS.register(modBus);
        NeoForgeLootModifiers.CONDITIONS.register(modBus);

        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        container.registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);

        modBus.addListener(RemnantsBallisticsNeoForge::registerPayloads);
        modBus.addListener((FMLCommonSetupEvent e) -> RemnantsBallistics.commonSetup());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(RegisterEvent event) {
        // The raw cast turns the lookup result into a list of wildcard holders; the annotation
        // above hides the unchecked warning it produces.
        List<RegistryHolder<?>> entries = (List) Registrar.entries().get(event.getRegistryKey());
        // Registries with no entries from this mod give null here, so the call returns without
        // registering anything.
        if (entries == null) {
            return;
        }
        entries.forEach(h -> registerEntry(event, h));
    }

    /**
     * The type parameter ties create and bind to the same T, so each holder is bound to exactly
     * the value it produced.
     */
    private static <T> void registerEntry(RegisterEvent event, RegistryHolder<T> holder) {
        event.register(holder.registry(), holder.id(), () -> {
            T value = holder.create();
            // Binding before the value is returned means the holder already yields the registered
            // instance once registration completes.
            holder.bind(value);
            return value;
        });
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar(ModNetwork.PROTOCOL_VERSION);
        ModNetwork.SERVERBOUND.forEach(e -> serverbound(r, e));
        ModNetwork.CLIENTBOUND.forEach(e -> clientbound(r, e));
    }

    /**
     * Serverbound handlers take the payload plus a ServerPlayer; if the context player is not one,
     * the payload is dropped.
     */
    private static <T extends CustomPacketPayload> void serverbound(
            PayloadRegistrar r, ModNetwork.Serverbound<T> e) {
        r.playToServer(e.type(), e.codec(), (payload, ctx) -> {
            // playToServer's handler only ever fires on the logical server, so any player is a ServerPlayer.
            if (ctx.player() instanceof ServerPlayer player) {
                e.handler().accept(payload, player);
            }
        });
    }

    private static <T extends CustomPacketPayload> void clientbound(
            PayloadRegistrar r, ModNetwork.Clientbound<T> e) {
        // The client handler ignores the context and passes only the payload to
        // ClientPayloadHandler.
        r.playToClient(e.type(), e.codec(), (payload, ctx) -> ClientPayloadHandler.handle(payload));
    }
}
