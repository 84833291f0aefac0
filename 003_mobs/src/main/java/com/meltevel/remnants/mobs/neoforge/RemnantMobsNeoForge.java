/*
 * Bootstraps the mod on NeoForge. The constructor first runs the shared init with a platform
 * object and a registrar, then attaches every deferred register that init created to the mod bus,
 * and finally subscribes handlers that turn NeoForge events into calls on RemnantsEvents and
 * Network. The registrar sends each registration into the per-registry map, so all registration
 * must happen inside init. The platform object supplies the config folder, mod presence checks,
 * side detection and payload delivery, which only sends to clients that announced the payload's
 * channel.
 */
package com.meltevel.remnants.mobs.neoforge;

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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/** NeoForge entry point: wires the platform services and forwards game events. */
@Mod("remnant_mobs")
public final class RemnantMobsNeoForge {

    /**
     * Deferred registers keyed by their registry, so the platform-neutral content classes
     * can register any number of entries against vanilla or NeoForge-created registries.
     */
    private final Map<ResourceKey<?>, DeferredRegister<?>> registers = new HashMap<>();

    public RemnantMobsNeoForge(IEventBus modBus) {
        // Must run before the forEach below. Content registration inside init is what fills the
        // map, so a register created after the forEach would never be attached to the mod bus.
        RemnantMobs.init(new NeoForgePlatform(), new NeoForgeRegistrar());

        // Each register attaches its RegisterEvent listener here. Entries resolve only after that
        // event fires, so suppliers returned during init cannot be read before then.
        registers.values().forEach(deferred -> deferred.register(modBus));

        modBus.addListener(this::registerPayloads);
        modBus.addListener(this::buildTabs);

        // LOWEST priority makes this listener run after the others, so a death cancelled by any
        // earlier listener is seen as cancelled and skipped.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingDeathEvent event) -> {
            if (!event.isCanceled()) {
                RemnantsEvents.onLivingDeath(event.getEntity(), event.getSource());
            }
        });
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> RemnantsEvents.onServerStarted(event.getServer()));
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> RemnantsEvents.onServerStopping(event.getServer()));
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> RemnantsEvents.onServerTick(event.getServer()));
        // Only server-side players are forwarded; the logout listener below uses the same guard.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                RemnantsEvents.onPlayerJoin(player);
            }
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.Clone event) -> {
            if (event.getOriginal() instanceof ServerPlayer from && event.getEntity() instanceof ServerPlayer to) {
                // The flag is the inverse of isWasDeath. It is true when the player is copied for
                // a reason other than death, such as leaving the End, and false after a respawn
                // from death.
                RemnantsEvents.onPlayerClone(from, to, !event.isWasDeath());
            }
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                RemnantsEvents.onPlayerLeave(player);
            }
        });
        // A player coming into range of an already levelled mob learns its data.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking event) -> {
            // Only Mob targets watched by server players are forwarded, so other entities and
            // client-side events never reach Network.
            if (event.getTarget() instanceof Mob mob && event.getEntity() instanceof ServerPlayer player) {
                Network.onStartTracking(player, mob);
            }
        });
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) ->
                RemnantsEvents.registerCommands(event.getDispatcher(), event.getBuildContext()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <R> DeferredRegister<R> register(ResourceKey<? extends Registry<R>> registry) {
        // computeIfAbsent keeps one register per registry key, so repeated calls for the same
        // registry add to the same register. The unchecked cast holds because each key is only
        // paired with a register created for that same key.
        return (DeferredRegister<R>) registers.computeIfAbsent(registry, key -> DeferredRegister.create(registry, "remnant_mobs"));
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The payloads are registered as optional under the version string "3", so clients that
        // lack these channels can still join, and sendToPlayer then skips them. All three payloads
        // travel server to client only.
        event.registrar("3").optional()
                .playToClient(MobInfoPayload.TYPE, MobInfoPayload.CODEC)
                .playToClient(PlayerStatePayload.TYPE, PlayerStatePayload.CODEC)
                .playToClient(DifficultyPayload.TYPE, DifficultyPayload.CODEC);
    }

    private void buildTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference, which works because ResourceKey instances are
        // interned. get() resolves here because tab contents are built after the registries are
        // filled.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(ModContent.REMNANT_SHARD.get());
            event.accept(ModContent.VITAL_EMBER.get());
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModContent.HUNTERS_LENS.get());
        } else if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ModContent.BRAND_OF_CHALLENGE.get());
        } else if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(ModContent.MENDING_SALVE.get());
            event.accept(ModContent.HUNTERS_DRAUGHT.get());
        }
    }

    /**
     * The class is an inner (non-static) class so it can reach the outer registers map. The
     * supplier it returns is the deferred entry and resolves only after registration.
     */
    private final class NeoForgeRegistrar implements Registrar {
        @Override
        public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String path, Function<Identifier, T> factory) {
            return RemnantMobsNeoForge.this.register(registry).register(path, factory);
        }
    }

    private static final class NeoForgePlatform implements Platform {
        @Override
        public Path configDir() {
            return FMLPaths.CONFIGDIR.get();
        }

        @Override
        public boolean isModLoaded(String modId) {
            return ModList.get().isLoaded(modId);
        }

        @Override
        public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
            // hasChannel is true only if the client declared this payload type. Without the check,
            // a client without the mod would be sent a packet it cannot decode.
            if (player.connection.hasChannel(payload.type())) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }

        @Override
        public void sendToTracking(Entity entity, CustomPacketPayload payload) {
            // Each tracking player goes through sendToPlayer, so clients without the channel are
            // skipped here too.
            if (entity.level() instanceof ServerLevel level) {
                // clientTrackingRange is in chunks, so multiplying by 16 gives blocks. A range of
                // 8 chunks gives 128 blocks, which is compared as a squared distance of 16384 to
                // avoid a square root. Every player in the level is checked.
                double range = entity.getType().clientTrackingRange() * 16.0;
                for (ServerPlayer player : level.players()) {
                    if (player.distanceToSqr(entity) <= range * range) {
                        sendToPlayer(player, payload);
                    }
                }
            }
        }

        @Override
        public boolean isFakePlayer(ServerPlayer player) {
            // FakePlayer subclasses ServerPlayer with no real client behind it, which lets callers
            // tell such players apart.
            return player instanceof FakePlayer;
        }

        @Override
        public boolean isClient() {
            // This reports the physical side. It is false on a dedicated server and true in the
            // client process, even while its integrated server runs.
            return FMLEnvironment.getDist() == Dist.CLIENT;
        }
    }
}
