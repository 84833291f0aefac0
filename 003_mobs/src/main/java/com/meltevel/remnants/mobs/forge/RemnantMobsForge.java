/*
 * Starts the mod under Forge. It hands Forge-backed Platform and Registrar implementations to the
 * shared RemnantMobs.init, attaches the deferred registers created through that registrar to the
 * mod bus, builds the clientbound network channel, and subscribes game events that forward to
 * RemnantsEvents or Network. Registry entries flow through ForgeRegistrar into one
 * DeferredRegister per registry, held by the mod instance. The static channel is shared with
 * ForgePlatform, whose send methods drop payloads until the channel exists and skip players whose
 * connection lacks it. Client-only wiring is delegated to RemnantMobsForgeClient on the client
 * dist.
 */
package com.meltevel.remnants.mobs.forge;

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
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Forge entry point. Adds the platform implementations and wires every event the mod needs.
 * The client-only remainder sits in {@link RemnantMobsForgeClient}, loaded only on the client.
 */
@Mod("remnant_mobs")
public final class RemnantMobsForge {
    /**
     * Version number given to the channel builder as its network protocol version.
     */
    private static final int PROTOCOL = 3;

    /**
     * Static so the nested ForgePlatform can reach it; it stays null until the constructor builds
     * it, and sendToPlayer checks for that.
     */
    private static Channel<CustomPacketPayload> channel;

    /**
     * Keyed by registry key so each registry gets exactly one DeferredRegister, created lazily by
     * register().
     */
    private final Map<ResourceKey<?>, DeferredRegister<?>> registers = new HashMap<>();

    public RemnantMobsForge(FMLJavaModLoadingContext context) {
        // Construction fails outright when the mod id rpgmoblevelingsystem is loaded, so loading
        // stops with the message below.
        if (ModList.isLoaded("rpgmoblevelingsystem")) {
            throw new IllegalStateException("Remnants: RPG Mobs replaces RPG Mob Leveling System. "
                    + "Remove the rpgmoblevelingsystem jar from the mods folder.");
        }
        BusGroup mod = context.getModBusGroup();
        RemnantMobs.init(new ForgePlatform(), new ForgeRegistrar());
        // Must follow init: the map is filled only through ForgeRegistrar calls, so attaching the
        // registers earlier would attach nothing.
        registers.values().forEach(deferred -> deferred.register(mod));
        channel = buildChannel();

        BuildCreativeModeTabContentsEvent.BUS.addListener(RemnantMobsForge::buildTabs);
        // Near-lowest priority, so other listeners see the death first.
        LivingDeathEvent.BUS.addListener((byte) -127, event -> RemnantsEvents.onLivingDeath(event.getEntity(), event.getSource()));
        ServerStartedEvent.BUS.addListener(event -> RemnantsEvents.onServerStarted(event.getServer()));
        ServerStoppingEvent.BUS.addListener(event -> RemnantsEvents.onServerStopping(event.getServer()));
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> RemnantsEvents.onServerTick(event.server()));
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                RemnantsEvents.onPlayerJoin(player);
            }
        });
        PlayerEvent.Clone.BUS.addListener(event -> {
            if (event.getOriginal() instanceof ServerPlayer from && event.getEntity() instanceof ServerPlayer to) {
                // The third argument is true when the clone did not come from a death.
                RemnantsEvents.onPlayerClone(from, to, !event.isWasDeath());
            }
        });
        PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                RemnantsEvents.onPlayerLeave(player);
            }
        });
        // A player coming into range of an already levelled mob learns its data.
        PlayerEvent.StartTracking.BUS.addListener(event -> {
            if (event.getTarget() instanceof Mob mob && event.getEntity() instanceof ServerPlayer player) {
                Network.onStartTracking(player, mob);
            }
        });
        RegisterCommandsEvent.BUS.addListener(event -> RemnantsEvents.registerCommands(event.getDispatcher(), event.getBuildContext()));

        // The client class is touched only on the client dist, keeping its client-only imports
        // from loading on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            RemnantMobsForgeClient.init();
        }
    }

    /**
     * Every payload is clientbound and in the play phase; optional() lets peers without the
     * channel connect, which is why sends check for remote presence.
     */
    private static Channel<CustomPacketPayload> buildChannel() {
        return ChannelBuilder.named(RemnantMobs.id("main"))
                .networkProtocolVersion(PROTOCOL)
                .optional()
                .payloadChannel()
                .play()
                .clientbound()
                .addMain(MobInfoPayload.TYPE, MobInfoPayload.CODEC.cast(), (payload, ctx) -> ClientHandlers.mobInfo(payload))
                .addMain(PlayerStatePayload.TYPE, PlayerStatePayload.CODEC.cast(), (payload, ctx) -> ClientHandlers.playerState(payload))
                .addMain(DifficultyPayload.TYPE, DifficultyPayload.CODEC.cast(), (payload, ctx) -> ClientHandlers.difficulty(payload))
                .build();
    }

    @SuppressWarnings("unchecked")
    private <R> DeferredRegister<R> register(ResourceKey<? extends Registry<R>> registry) {
        // The cast is unchecked because the map stores wildcard types, but each value is created
        // from the same key it is stored under, so its type parameter matches.
        return (DeferredRegister<R>) registers.computeIfAbsent(registry,
                key -> DeferredRegister.create(registry, "remnant_mobs"));
    }

    /**
     * Items are added to vanilla tabs by comparing the tab key by reference; any other tab gets
     * nothing.
     */
    private static void buildTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(ModContent.REMNANT_SHARD);
            event.accept(ModContent.VITAL_EMBER);
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModContent.HUNTERS_LENS);
        } else if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ModContent.BRAND_OF_CHALLENGE);
        } else if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(ModContent.MENDING_SALVE);
            event.accept(ModContent.HUNTERS_DRAUGHT);
        }
    }

    /**
     * Service hooks the shared code calls; the send methods depend on the static channel field.
     */
    private static final class ForgePlatform implements Platform {
        @Override
        public Path configDir() {
            return FMLPaths.CONFIGDIR.get();
        }

        @Override
        public boolean isModLoaded(String modId) {
            return ModList.isLoaded(modId);
        }

        @Override
        public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
            // Without the channel, or when the player's connection does not have it, the payload
            // is silently dropped.
            if (channel != null && channel.isRemotePresent(player.connection.getConnection())) {
                channel.send(payload, PacketDistributor.PLAYER.with(player));
            }
        }

        @Override
        public void sendToTracking(Entity entity, CustomPacketPayload payload) {
            if (!(entity.level() instanceof ServerLevel level)) {
                return;
            }
            // Tracking range is in chunks, so multiplying by 16 gives blocks; comparing squared
            // distances avoids a square root, e.g. 8 chunks gives 128 blocks and a limit of 16384.
            double range = entity.getType().clientTrackingRange() * 16.0;
            // Only players in the entity's own level are checked, and each still goes through the
            // channel-presence test in sendToPlayer.
            for (ServerPlayer player : level.players()) {
                if (player.distanceToSqr(entity) <= range * range) {
                    sendToPlayer(player, payload);
                }
            }
        }

        @Override
        public boolean isFakePlayer(ServerPlayer player) {
            // Any subclass of ServerPlayer counts as fake; only the exact ServerPlayer class is
            // treated as a real player.
            return player.getClass() != ServerPlayer.class;
        }

        @Override
        public boolean isClient() {
            return FMLEnvironment.dist == Dist.CLIENT;
        }
    }

    /**
     * Non-static so it can reach the outer instance's registers map.
     */
    private final class ForgeRegistrar implements Registrar {
        @Override
        public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String path, Function<Identifier, T> factory) {
            Identifier id = RemnantMobs.id(path);
            // The factory runs only when the deferred register creates the entry, and receives an
            // id built from the same path that names the entry.
            return RemnantMobsForge.this.register(registry).register(path, () -> factory.apply(id));
        }
    }
}
