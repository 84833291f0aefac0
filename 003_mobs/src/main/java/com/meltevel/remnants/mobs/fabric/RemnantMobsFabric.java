/*
 * Fabric entry point for the shared mod code. It starts RemnantMobs with Fabric-backed platform
 * and registrar adapters, registers the three clientbound payload codecs and places mod items in
 * vanilla creative tabs. It then forwards Fabric's death, lifecycle, tick, connection,
 * respawn-copy, tracking and command callbacks to RemnantsEvents or Network.
 */
package com.meltevel.remnants.mobs.fabric;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.RemnantsEvents;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.Network;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;
import com.meltevel.remnants.mobs.platform.Platform;
import com.meltevel.remnants.mobs.platform.Registrar;

import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;

public final class RemnantMobsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // The adapters are handed over before any Fabric hook below is registered, so no callback
        // here can reach the shared code before it has its platform and registrar.
        RemnantMobs.init(new FabricPlatform(), new FabricRegistrar());

        // Payload types first
        PayloadTypeRegistry.clientboundPlay().register(MobInfoPayload.TYPE, MobInfoPayload.CODEC);
        // Registering each type pairs it with the codec that encodes it on the server side; the
        // matching receivers are set up in the client entry point.
        PayloadTypeRegistry.clientboundPlay().register(PlayerStatePayload.TYPE, PlayerStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DifficultyPayload.TYPE, DifficultyPayload.CODEC);

        // Creative-mode placement
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(output -> {
            // The insertions chain: the shard goes right after the echo shard, then the ember
            // right after the shard, giving echo shard, remnant shard, vital ember.
            output.insertAfter(Items.ECHO_SHARD, ModContent.REMNANT_SHARD.get());
            output.insertAfter(ModContent.REMNANT_SHARD.get(), ModContent.VITAL_EMBER.get());
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FOOD_AND_DRINKS).register(output -> {
            // accept appends to the end of the tab, so the salve and then the draught close the
            // food list.
            output.accept(ModContent.MENDING_SALVE.get());
            output.accept(ModContent.HUNTERS_DRAUGHT.get());
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> {
            output.insertAfter(Items.SPYGLASS, ModContent.HUNTERS_LENS.get());
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(output -> {
            output.accept(ModContent.BRAND_OF_CHALLENGE.get());
        });

        // Mob deaths
        ServerLivingEntityEvents.AFTER_DEATH.register(RemnantsEvents::onLivingDeath);

        // Server lifecycle and tick
        ServerLifecycleEvents.SERVER_STARTED.register(RemnantsEvents::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(RemnantsEvents::onServerStopping);
        // END_SERVER_TICK fires once per server tick, after the levels have ticked.
        ServerTickEvents.END_SERVER_TICK.register(RemnantsEvents::onServerTick);

        // Player data sync
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                RemnantsEvents.onPlayerJoin(handler.getPlayer()));
        // COPY_FROM fires when a new player entity replaces the old one, as on respawn, and passes
        // both players and whether the old one was alive.
        ServerPlayerEvents.COPY_FROM.register(RemnantsEvents::onPlayerClone);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                RemnantsEvents.onPlayerLeave(handler.getPlayer()));
        // A player coming into range of an already levelled mob learns its data.
        EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
            // Only Mob entities are forwarded; other tracked entities are ignored here.
            if (entity instanceof Mob mob) Network.onStartTracking(player, mob);
        });

        // Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, ctx, env) ->
                RemnantsEvents.registerCommands(dispatcher, ctx));
    }

    private static final class FabricPlatform implements Platform {
        @Override
        public Path configDir() {
            return FabricLoader.getInstance().getConfigDir();
        }

        @Override
        public boolean isModLoaded(final String modId) {
            return FabricLoader.getInstance().isModLoaded(modId);
        }

        @Override
        public void sendToPlayer(final ServerPlayer player, final CustomPacketPayload payload) {
            // canSend is false when the client has no receiver for this payload type, for example
            // a client without the mod, so such players are skipped instead of being sent a packet
            // they cannot handle.
            if (ServerPlayNetworking.canSend(player, payload.type())) {
                ServerPlayNetworking.send(player, payload);
            }
        }

        @Override
        public void sendToTracking(final Entity entity, final CustomPacketPayload payload) {
            // Delegating to sendToPlayer applies the same per-player canSend filter to every
            // tracking player.
            for (ServerPlayer player : PlayerLookup.tracking(entity)) {
                sendToPlayer(player, payload);
            }
        }

        @Override
        public boolean isFakePlayer(final ServerPlayer player) {
            return player instanceof FakePlayer;
        }

        @Override
        public boolean isClient() {
            // True on the physical client, including while it hosts an integrated server, and
            // false on a dedicated server.
            return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
        }
    }

    /** Registers straight into the built-in registry. */
    private static final class FabricRegistrar implements Registrar {
        /**
         * The registry is looked up by its key in the root registry, so getValueOrThrow throws for
         * a key that names no built-in registry; the raw casts only bridge the wildcard key type.
         * The value is built and registered at once, and the supplier returns that same instance
         * every time.
         */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <R, T extends R> Supplier<T> register(final ResourceKey<? extends Registry<R>> registry,
                                                     final String path,
                                                     final Function<Identifier, T> factory) {
            Identifier id = RemnantMobs.id(path);
            Registry<R> target = (Registry) BuiltInRegistries.REGISTRY.getValueOrThrow((ResourceKey) registry);
            T value = factory.apply(id);
            Registry.register(target, id, value);
            return () -> value;
        }
    }
}
