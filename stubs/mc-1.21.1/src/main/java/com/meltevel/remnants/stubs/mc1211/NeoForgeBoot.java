// Part of the Minecraft 1.21.1 stand-in: what FML and NeoForge do to start mods and fire their events.
package com.meltevel.remnants.stubs.mc1211;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Reads every {@code META-INF/neoforge.mods.toml}, constructs each mod's {@code @Mod} classes with their own bus,
 * registers the {@code @EventBusSubscriber} classes, then fires registration, attribute, payload, client registration,
 * config and setup events, and maps the client's game points to NeoForge's client events.
 */
final class NeoForgeBoot implements Loader {
    private static Dist dist;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<Class<?>> testHolders = new LinkedHashSet<>();
    private final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    private NeoForgeBoot() {}

    static NeoForgeBoot boot(Path gameDir, boolean client) {
        dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        NeoForgeBoot boot = new NeoForgeBoot();
        // NeoForge's own registries join the registry list before any registration event fires.
        Objects.requireNonNull(NeoForgeRegistries.ATTACHMENT_TYPES);
        Objects.requireNonNull(LootTableIdCondition.TYPE);
        FMLLoader.start(dist);
        FMLPaths.loadAbsolutePaths(gameDir);
        Map<String, List<Class<?>>> classesByMod = new LinkedHashMap<>();
        for (Path root : ModRoots.find("META-INF/neoforge.mods.toml")) {
            List<Class<?>> classes = loadable(root);
            for (String modId : modIds(root)) {
                boot.mods.put(modId, new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build()));
                classesByMod.put(modId, classes);
            }
        }
        ModList.of(boot.mods);
        classesByMod.forEach((modId, classes) -> {
            ModContainer container = boot.mods.get(modId);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) construct(c, container);
            }
            for (Class<?> c : classes) if (c.isAnnotationPresent(GameTestHolder.class)) boot.testHolders.add(c);
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(dist)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(c);
                }
            }
        });
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) boot.postToMods(new RegisterEvent(registry.key(), registry));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        boot.postToMods(new EntityAttributeCreationEvent(attributes));
        DefaultAttributes.putAll(attributes);
        boot.postToMods(new RegisterPayloadHandlersEvent());
        if (client) {
            Minecraft minecraft = Minecraft.getInstance();
            boot.postToMods(new RegisterKeyMappingsEvent(minecraft.options));
            boot.postToMods(new RegisterGuiLayersEvent(minecraft.gui));
            boot.postToMods(new RegisterParticleProvidersEvent(minecraft.particleEngine));
            boot.postToMods(new EntityRenderersEvent.RegisterRenderers());
            boot.postToMods(new RegisterMenuScreensEvent());
            boot.postToMods(new RegisterClientExtensionsEvent());
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        }
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        boot.postToMods(new FMLCommonSetupEvent());
        boot.postToMods(new RegisterGameTestsEvent(boot.testHolders));
        return boot;
    }

    private void postToMods(Event event) {
        for (ModContainer mod : mods.values()) mod.getEventBus().post(event);
    }

    private static List<String> modIds(Path root) {
        try (Reader in = Files.newBufferedReader(root.resolve("META-INF/neoforge.mods.toml"))) {
            Config toml = new TomlParser().parse(in);
            List<Config> entries = toml.get("mods");
            List<String> ids = new ArrayList<>();
            for (Config entry : entries) ids.add(entry.get("modId"));
            return ids;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The mod's classes that load; mixin classes, which may not be loaded directly, are skipped. */
    private static List<Class<?>> loadable(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : ModRoots.classNames(root)) {
            try {
                classes.add(Class.forName(name, false, DataFiles.loader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable here (a mixin class, or one for the other side).
            }
        }
        return classes;
    }

    /** Calls the constructor with the arguments FML offers: the mod bus, the container and the side, in any order. */
    private static void construct(Class<?> c, ModContainer container) {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = dist;
            else throw new IllegalStateException("Unsupported @Mod constructor argument " + types[i] + " in " + c);
        }
        try {
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    @Override public String name() { return "NeoForge"; }
    @Override
    public boolean conditionsMet(JsonObject json, HolderLookup.Provider registries) {
        if (!json.has("neoforge:conditions")) return true;
        for (JsonElement condition : json.getAsJsonArray("neoforge:conditions")) {
            var codec = NeoForgeRegistries.CONDITION_SERIALIZERS.get(ResourceLocation.parse(condition.getAsJsonObject().get("type").getAsString()));
            if (codec == null || !codec.codec().parse(JsonOps.INSTANCE, condition).getOrThrow().test(ICondition.IContext.EMPTY)) return false;
        }
        return true;
    }

    /**
     * The static {@code @GameTest} methods of the classes gathered by {@code RegisterGameTestsEvent} (the {@code @GameTestHolder} ones and any a mod adds); a template is named
     * {@code <namespace>:<class>.<template>} unless {@code @PrefixGameTestTemplate(false)} drops the class name.
     */
    @Override
    public List<GameTests.Test> gameTests() {
        List<GameTests.Test> tests = new ArrayList<>();
        for (Class<?> holder : testHolders) {
            String namespace = holder.isAnnotationPresent(GameTestHolder.class) ? holder.getAnnotation(GameTestHolder.class).value() : "minecraft";
            String className = holder.getSimpleName().toLowerCase(Locale.ROOT);
            for (Method method : FabricBoot.sorted(holder.getDeclaredMethods())) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null) continue;
                PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                        ? method.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
                String template = (prefix == null || prefix.value() ? className + "." : "") + test.template();
                tests.add(new GameTests.Test(className + "." + method.getName(), ResourceLocation.fromNamespaceAndPath(namespace, template),
                        test.timeoutTicks(), helper -> {
                            try {
                                method.invoke(null, helper);
                            } catch (InvocationTargetException e) {
                                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }));
            }
        }
        return tests;
    }

    @Override
    public Map<?, ?> structure(ResourceLocation id) {
        InputStream in = DataFiles.loader().getResourceAsStream("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt");
        return in == null ? null : GameTests.readNbt(in);
    }

    @Override
    public ItemStack craftingRemainder(ItemStack stack) {
        return stack.getItem().hasCraftingRemainingItem(stack) ? stack.getItem().getCraftingRemainingItem(stack) : ItemStack.EMPTY;
    }

    /** The server's data is loaded: the global loot modifiers that {@code global_loot_modifiers.json} lists are read. */
    @Override
    public void serverStarted(MinecraftServer server) {
        // Loot modifiers are read once when the server starts and are never reread on a data
        // reload, while NeoForge loads them in a reload listener with the rest of the server's
        // data. Every copy of the list file is added to the others here, so a list's "replace"
        // flag, which NeoForge uses to drop the entries of earlier lists, has no effect. Only the
        // first copy of each modifier file is read.
        var ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        for (JsonElement list : DataFiles.readAll("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
            for (JsonElement entry : list.getAsJsonObject().getAsJsonArray("entries")) {
                ResourceLocation id = ResourceLocation.parse(entry.getAsString());
                JsonObject json = DataFiles.readAll("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json").get(0).getAsJsonObject();
                if (!conditionsMet(json, server.registryAccess())) continue;
                var codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
                lootModifiers.add(codec.codec().parse(ops, json).getOrThrow(e -> new IllegalStateException("Bad loot modifier " + id + ": " + e)));
            }
        }
    }

    @Override
    public boolean mayAttack(Player player, Entity target) {
        ItemStack stack = player.getMainHandItem();
        return !stack.getItem().onLeftClickEntity(stack, player, target);
    }

    /**
     * Empty: nothing may change a table as it loads. NeoForge posts LootTableLoadEvent for each
     * loaded table, and this stub never fires it.
     */
    @Override public void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder table, HolderLookup.Provider registries) {}

    @Override
    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : lootModifiers) loot = modifier.apply(loot, context);
        return loot;
    }
    /**
     * Empty: NeoForge posts ServerTickEvent.Post at the end of each server tick, and this stub
     * posts no server tick event.
     */
    @Override public void serverTickEnd(MinecraftServer server) {}
    @Override public void playerTickEnd(ServerPlayer player) { NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)); }
    @Override public void startTracking(ServerPlayer viewer, Entity target) { NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, target)); }
    @Override public void playerLoggedOut(ServerPlayer player) { NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)); }
    @Override public void serverStopped(MinecraftServer server) { NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server)); }

    @Override public void clientTick(boolean start) { NeoForge.EVENT_BUS.post(start ? new ClientTickEvent.Pre() : new ClientTickEvent.Post()); }
    @Override public void frameStart() { NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(Minecraft.getInstance().getTimer())); }
    @Override public void clientEntityUnload(Entity entity, ClientLevel level) { NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level)); }

    @Override
    public void clientResources(ModelManager models, List<PreparableReloadListener> listeners) {
        postToMods(new ModelEvent.RegisterAdditional(models));
        postToMods(new RegisterClientReloadListenersEvent(listeners));
    }

    @Override
    public float fovModifier(Player player, float modifier) {
        return NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, modifier)).getNewFovModifier();
    }

    @Override
    public double mouseSensitivity(double sensitivity) {
        return NeoForge.EVENT_BUS.post(new CalculatePlayerTurnEvent(sensitivity)).getMouseSensitivity();
    }

    @Override
    public float[] cameraAngles(Camera camera, float partialTick, float yaw, float pitch, float roll) {
        var event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partialTick, yaw, pitch, roll));
        return new float[] {event.getYaw(), event.getPitch(), event.getRoll()};
    }

    @Override
    public boolean interactionStopped(int button) {
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button)).isCanceled();
    }

    @Override
    public boolean guiLayerSkipped(ResourceLocation layer, GuiGraphics graphics, DeltaTracker deltaTracker) {
        return NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, deltaTracker, layer)).isCanceled();
    }

    @Override
    public boolean handDrawn(InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int light, float partialTick, float equipProgress, ItemStack stack) {
        return NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, light, partialTick, equipProgress, stack)).isCanceled();
    }

    @Override
    public void afterWorld(Camera camera, PoseStack poseStack, float partialTick) {
        // Every stage is posted in a row at this one point, after the level's entities and
        // particles are drawn. NeoForge posts each stage at its own place in the level render,
        // between the passes it names.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera, partialTick));
        }
    }

    @Override
    public boolean renderLiving(LivingEntity entity, EntityRenderer<?> renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, boolean pre) {
        if (!pre) {
            // The event gets only the entity. NeoForge's RenderLivingEvent also carries the
            // renderer, partial tick, pose stack, buffer source and packed light, so those
            // arguments are dropped here.
            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity));
            return false;
        }
        return NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity)).isCanceled();
    }

    @Override
    public void clientDisconnect(ClientPacketListener connection, Minecraft client) { NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(connection)); }
}
