// Part of the Minecraft 1.21.1 stand-in: what Fabric Loader and Fabric API do to start mods and fire their events.
package com.meltevel.remnants.stubs.mc1211;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.gametest.v1.FabricGameTest;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.HolderLookup;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** Reads every {@code fabric.mod.json}, runs the {@code main} then the {@code client} entrypoints, and maps game points to Fabric API events. */
final class FabricBoot implements Loader, FabricLoader {
    private final Path gameDir;
    private final EnvType environment;
    private final Map<String, Mod> mods = new LinkedHashMap<>();

    record Mod(String id, Path root, JsonObject metadata) implements ModContainer {
        @Override public String getId() { return id; }

        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }

        /** The classes named for an entrypoint, e.g. {@code main}. */
        List<String> entrypoints(String name) {
            List<String> classes = new ArrayList<>();
            JsonObject all = metadata.getAsJsonObject("entrypoints");
            if (all != null && all.has(name)) {
                // Only an object entry's value is read here and its adapter field is ignored,
                // unlike Fabric Loader, which creates the entrypoint through the named language
                // adapter.
                for (JsonElement e : all.getAsJsonArray(name)) classes.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
            return classes;
        }
    }

    private FabricBoot(Path gameDir, EnvType environment) {
        this.gameDir = gameDir;
        this.environment = environment;
    }

    static FabricBoot boot(Path gameDir, boolean client) {
        FabricBoot boot = new FabricBoot(gameDir, client ? EnvType.CLIENT : EnvType.SERVER);
        FabricLoader.setInstance(boot);
        for (Path root : ModRoots.find("fabric.mod.json")) {
            try (Reader in = Files.newBufferedReader(root.resolve("fabric.mod.json"))) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                boot.mods.put(json.get("id").getAsString(), new Mod(json.get("id").getAsString(), root, json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (Mod mod : boot.mods.values()) {
            for (String entry : mod.entrypoints("main")) boot.<ModInitializer>instantiate(entry).onInitialize();
        }
        for (Mod mod : boot.mods.values()) {
            if (client) for (String entry : mod.entrypoints("client")) boot.<ClientModInitializer>instantiate(entry).onInitializeClient();
        }
        return boot;
    }

    @SuppressWarnings("unchecked")
    <T> T instantiate(String className) {
        try {
            // Only a class with a no-argument constructor works here, unlike Fabric Loader's
            // default adapter, which also accepts Class::member references to a static field or
            // method.
            return (T) Class.forName(className, true, DataFiles.loader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /** The classes a mod names for an entrypoint, across all mods. */
    List<String> entrypoints(String name) {
        List<String> all = new ArrayList<>();
        mods.values().forEach(m -> all.addAll(m.entrypoints(name)));
        return all;
    }

    @Override public String name() { return "Fabric"; }
    @Override public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }
    @Override public boolean isModLoaded(String id) { return mods.containsKey(id); }
    /**
     * This is always false here, unlike Fabric Loader, which returns true when the game runs in a
     * development environment.
     */
    @Override public boolean isDevelopmentEnvironment() { return false; }
    @Override public EnvType getEnvironmentType() { return environment; }
    @Override public Path getGameDir() { return gameDir; }
    @Override public Path getConfigDir() { return gameDir.resolve("config"); }

    @Override
    public boolean conditionsMet(JsonObject json, HolderLookup.Provider registries) {
        if (!json.has("fabric:load_conditions")) return true;
        for (JsonElement condition : json.getAsJsonArray("fabric:load_conditions")) {
            ResourceConditionType<?> type = ResourceConditions.getConditionType(
                    ResourceLocation.parse(condition.getAsJsonObject().get("condition").getAsString()));
            if (type == null || !type.codec().codec().parse(JsonOps.INSTANCE, condition).getOrThrow().test(registries)) return false;
        }
        return true;
    }

    /** Each {@code @GameTest} method of the {@code fabric-gametest} entrypoints, run through the instance's {@code invokeTestMethod}. */
    @Override
    public List<GameTests.Test> gameTests() {
        List<GameTests.Test> tests = new ArrayList<>();
        for (String entry : entrypoints("fabric-gametest")) {
            FabricGameTest instance = instantiate(entry);
            for (Method method : sorted(instance.getClass().getDeclaredMethods())) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test != null) tests.add(new GameTests.Test(instance.getClass().getSimpleName().toLowerCase(Locale.ROOT) + "." + method.getName(),
                        ResourceLocation.parse(test.template()), test.timeoutTicks(), helper -> instance.invokeTestMethod(helper, method)));
            }
        }
        return tests;
    }

    static List<Method> sorted(Method[] methods) {
        return Arrays.stream(methods).sorted(Comparator.comparing(Method::getName)).toList();
    }

    @Override
    public Map<?, ?> structure(ResourceLocation id) {
        InputStream in = DataFiles.loader().getResourceAsStream("data/" + id.getNamespace() + "/gametest/structure/" + id.getPath() + ".snbt");
        return in == null ? null : GameTests.readSnbt(in);
    }

    @Override
    public boolean mayAttack(Player player, Entity target) {
        return AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null) == InteractionResult.PASS;
    }

    @Override
    public void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder table, HolderLookup.Provider registries) {
        // The source is chosen here from the table's namespace, unlike Fabric API, which chooses
        // it by the pack the table came from and also has the DATA_PACK and REPLACED sources.
        LootTableEvents.MODIFY.invoker().modifyLootTable(key, table,
                key.location().getNamespace().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD, registries);
    }

    @Override public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) { return loot; }

    @Override public ItemStack craftingRemainder(ItemStack stack) { return stack.getItem().getRecipeRemainder(stack); }
    /**
     * No ServerLifecycleEvents.SERVER_STARTED handlers run here, unlike Fabric API, which calls
     * them once the server has started.
     */
    @Override public void serverStarted(MinecraftServer server) {}
    @Override public void serverTickEnd(MinecraftServer server) { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server); }
    @Override public void playerTickEnd(ServerPlayer player) {}
    @Override public void startTracking(ServerPlayer viewer, Entity target) { EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(target, viewer); }
    @Override public void playerLoggedOut(ServerPlayer player) { ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.server); }
    @Override public void serverStopped(MinecraftServer server) { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server); }

    @Override
    public void clientTick(boolean start) {
        if (start) ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(Minecraft.getInstance());
        else ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
    }

    @Override public void clientEntityUnload(Entity entity, ClientLevel level) { ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, level); }

    @Override
    public void clientResources(ModelManager models, List<PreparableReloadListener> listeners) {
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) plugin.onInitializeModelLoader(ids -> ids.forEach(models::register));
        listeners.addAll(ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).listeners());
    }

    @Override
    public void afterWorld(Camera camera, PoseStack poseStack, float partialTick) {
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext() {
            @Override public Camera camera() { return camera; }
        });
    }

    @Override public void clientDisconnect(ClientPacketListener connection, Minecraft client) { ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client); }
}
