// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** NeoForge (client dist): the @Mod classes of META-INF/neoforge.mods.toml mods for this side, each with a mod bus; then NeoForge.EVENT_BUS. */
public final class NeoForge extends Loader {
    private final List<IEventBus> modBuses = new ArrayList<>();
    private final RegisterGuiLayersEvent hud = new RegisterGuiLayersEvent();

    @Override protected String metadataFile() { return "META-INF/neoforge.mods.toml"; }
    @Override protected List<String> modIds(String metadata) { return tomlModIds(metadata); }
    @Override protected void reset() { net.neoforged.neoforge.common.NeoForge.EVENT_BUS = BusBuilder.builder().build(); }

    private static IEventBus game() { return net.neoforged.neoforge.common.NeoForge.EVENT_BUS; }

    @Override
    protected void load(Game game) throws ReflectiveOperationException {
        FMLEnvironment.setDist(Dist.CLIENT);
        List<Class<?>> mods = annotatedClasses(Mod.class);
        for (Class<?> mod : mods) {
            if (!Arrays.asList(mod.getAnnotation(Mod.class).dist()).contains(FMLEnvironment.getDist())) continue;
            IEventBus bus = BusBuilder.builder().build();
            Constructor<?> constructor = mod.getConstructors()[0];
            // Parameters other than IEventBus and Dist get null, whereas NeoForge also injects
            // ModContainer and FMLModContainer; this also uses the first public constructor as
            // listed instead of checking that exactly one is present, as NeoForge does.
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? bus : t == Dist.class ? FMLEnvironment.getDist() : null).toArray();
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod " + mod.getAnnotation(Mod.class).value() + " failed to load: " + e.getCause().getMessage(), e.getCause());
            }
            modBuses.add(bus);
        }
        BuiltInRegistries.REGISTRY.listElements().forEach(registry -> modBuses.forEach(bus ->
                bus.post(new RegisterEvent(registry.value().key(), registry.value()))));
        modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
    }

    @Override
    protected void loadClient(Game game) {
        modBuses.forEach(bus -> bus.post(new RegisterClientPayloadHandlersEvent()));
        modBuses.forEach(bus -> bus.post(hud));
    }

    @Override protected void renderHud(GuiGraphicsExtractor graphics) { hud.render(graphics); }
    @Override protected void startTracking(ServerPlayer player, Entity entity) { game().post(new PlayerEvent.StartTracking(player, entity)); }
    @Override protected void clientDisconnect() { game().post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player)); }

    @Override
    protected void buildTab(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries) {
        modBuses.forEach(bus -> bus.post(new BuildCreativeModeTabContentsEvent(tab, entries)));
    }

    @Override
    protected void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        game().post(new RegisterCommandsEvent(dispatcher, context));
    }

    @Override protected void serverStarted(MinecraftServer server) { game().post(new ServerStartedEvent(server)); }
    @Override protected void serverStopping(MinecraftServer server) { game().post(new ServerStoppingEvent(server)); }
    @Override protected void endTick(MinecraftServer server) { game().post(new ServerTickEvent.Post(server)); }
    @Override protected void playerJoin(ServerPlayer player) { game().post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    @Override protected void playerLeave(ServerPlayer player) { game().post(new PlayerEvent.PlayerLoggedOutEvent(player)); }
    @Override public boolean livingDeath(LivingEntity entity, DamageSource source) { return !game().post(new LivingDeathEvent(entity, source)).isCanceled(); }
    @Override public void afterDeath(LivingEntity entity, DamageSource source) {}
    @Override public void playerClone(ServerPlayer from, ServerPlayer to, boolean alive) { game().post(new PlayerEvent.Clone(to, from, !alive)); }
}
