// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Fabric (client environment): fabric.mod.json "main", then "client" entrypoints, then Fabric API's events. */
public final class Fabric extends Loader {
    public static final FabricLoader INSTANCE = new FabricLoader() {
        @Override public Path getConfigDir() { return Game.current().gameDir().resolve("config"); }
        @Override public boolean isModLoaded(String id) { return Game.current().modIds().contains(id); }
        // The environment is always CLIENT here, whereas Fabric Loader reports the side it was
        // actually launched on, so code that checks for a dedicated server never sees one.
        @Override public EnvType getEnvironmentType() { return EnvType.CLIENT; }
    };

    @Override protected String metadataFile() { return "fabric.mod.json"; }

    @Override
    protected List<String> modIds(String metadata) {
        return List.of(JsonParser.parseString(metadata).getAsJsonObject().get("id").getAsString());
    }

    @Override
    protected void reset() {
        Event.clearAll();
        HudElementRegistry.reset();
    }

    @Override protected void load(Game game) throws ReflectiveOperationException { entrypoints("main"); }
    @Override protected void loadClient(Game game) throws ReflectiveOperationException { entrypoints("client"); }
    @Override protected void renderHud(GuiGraphicsExtractor graphics) { HudElementRegistry.render(graphics); }
    @Override protected void startTracking(ServerPlayer player, Entity entity) { EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player); }

    @Override
    protected void clientDisconnect() {
        // The disconnect event gets a freshly made ClientPacketListener rather than the listener
        // of the connection being closed, as Fabric API passes.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), Minecraft.getInstance());
    }

    /** Runs the entrypoints of one kind (main or client) that each fabric.mod.json names. */
    private void entrypoints(String kind) throws ReflectiveOperationException {
        try {
            for (URL url : Collections.list(Fabric.class.getClassLoader().getResources(metadataFile()))) {
                JsonObject json;
                try (InputStream in = url.openStream()) {
                    json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
                JsonObject entrypoints = json.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                    String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    // Only a class name with a public no-argument constructor is taken; Fabric
                    // Loader also accepts method and field references written as Class::member and
                    // honours an entry's "adapter" key, which this ignores.
                    Object entrypoint = Class.forName(name).getConstructor().newInstance();
                    if (entrypoint instanceof ClientModInitializer client) client.onInitializeClient();
                    else ((ModInitializer) entrypoint).onInitialize();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
    }

    @Override
    protected void buildTab(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries) {
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(new FabricCreativeModeTabOutput(entries));
    }

    @Override
    protected void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, Commands.CommandSelection.INTEGRATED);
    }

    @Override protected void serverStarted(MinecraftServer server) { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server); }
    @Override protected void serverStopping(MinecraftServer server) { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server); }
    @Override protected void endTick(MinecraftServer server) { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server); }

    @Override
    protected void playerJoin(ServerPlayer player) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, payload -> Net.send(player, payload), player.getServer());
    }

    @Override
    protected void playerLeave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.getServer());
    }

    @Override public void playerClone(ServerPlayer from, ServerPlayer to, boolean alive) { ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(from, to, alive); }
    /**
     * This always returns true without firing any event, so a death can never be cancelled here,
     * unlike Fabric API, whose ServerLivingEntityEvents.ALLOW_DEATH listeners can stop it.
     */
    @Override public boolean livingDeath(LivingEntity entity, DamageSource source) { return true; }

    @Override
    public void afterDeath(LivingEntity entity, DamageSource source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
    }
}
