// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Forge (client dist): the @Mod classes of META-INF/mods.toml mods, each with its own bus group; then the static event buses. */
public final class Forge extends Loader {
    private final List<BusGroup> modBuses = new ArrayList<>();
    private final ForgeLayeredDraw hud = new ForgeLayeredDraw();

    @Override protected String metadataFile() { return "META-INF/mods.toml"; }
    @Override protected List<String> modIds(String metadata) { return tomlModIds(metadata); }
    @Override protected void reset() { EventBus.clearAll(); }

    @Override
    protected void load(Game game) throws ReflectiveOperationException {
        // The dist is set to CLIENT on each load, whereas in Forge the launch target fixes it
        // once.
        FMLEnvironment.dist = Dist.CLIENT;
        List<Class<?>> mods = annotatedClasses(Mod.class);
        for (Class<?> mod : mods) {
            BusGroup bus = new BusGroup();
            try {
                // Only a public constructor taking FMLJavaModLoadingContext is looked up, so a
                // @Mod class with just a no-argument constructor fails with NoSuchMethodException
                // here, while Forge also constructs such mods.
                mod.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(bus));
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod " + mod.getAnnotation(Mod.class).value() + " failed to load: " + e.getCause().getMessage(), e.getCause());
            }
            modBuses.add(bus);
        }
        BuiltInRegistries.REGISTRY.listElements().forEach(registry -> modBuses.forEach(bus ->
                bus.bus(RegisterEvent.class).post(new RegisterEvent(registry.value().key(), registry.value()))));
    }

    @Override protected void loadClient(Game game) { AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(hud)); }
    @Override protected void renderHud(GuiGraphicsExtractor graphics) { hud.render(graphics, 1.0F); }
    @Override protected void startTracking(ServerPlayer player, Entity entity) { PlayerEvent.StartTracking.BUS.post(new PlayerEvent.StartTracking(player, entity)); }
    @Override protected void clientDisconnect() { ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player)); }

    @Override
    protected void buildTab(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries) {
        BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(tab, entries));
    }

    @Override
    protected void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(dispatcher, context));
    }

    @Override protected void serverStarted(MinecraftServer server) { ServerStartedEvent.BUS.post(new ServerStartedEvent(server)); }
    @Override protected void serverStopping(MinecraftServer server) { ServerStoppingEvent.BUS.post(new ServerStoppingEvent(server)); }
    @Override protected void endTick(MinecraftServer server) { TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server)); }
    @Override protected void playerJoin(ServerPlayer player) { PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    @Override protected void playerLeave(ServerPlayer player) { PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)); }

    @Override
    public boolean livingDeath(LivingEntity entity, DamageSource source) {
        return !LivingDeathEvent.BUS.post(new LivingDeathEvent(entity, source));
    }

    @Override public void afterDeath(LivingEntity entity, DamageSource source) {}
    @Override public void playerClone(ServerPlayer from, ServerPlayer to, boolean alive) { PlayerEvent.Clone.BUS.post(new PlayerEvent.Clone(to, from, !alive)); }
}
