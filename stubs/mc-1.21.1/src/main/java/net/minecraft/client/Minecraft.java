// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import com.meltevel.remnants.stubs.mc1211.Loader;
import com.meltevel.remnants.stubs.mc1211.Payloads;
import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The client: its player and level (null until it joins), settings, open screen, HUD and renderer. The launcher
 * calls {@link #tick} 20 times a second and {@link #renderFrame} once after each tick.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final TextureAtlas blockAtlas = new TextureAtlas();
    public Screen screen;
    private final Window window = new Window();
    private final Map<KeyMapping, Integer> heldKeys = new LinkedHashMap<>();
    private Loader loader;
    private boolean paused;
    private float partialTick;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ModelManager getModelManager() { return modelManager; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return new BlockEntityRenderDispatcher(); }
    public EntityModelSet getEntityModels() { return new EntityModelSet(); }
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) { return blockAtlas::getSprite; }
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
    public Loader loader() { return loader; }
    public boolean isPaused() { return paused; }
    public DeltaTracker getTimer() { return runsNormally -> paused && runsNormally ? 0f : partialTick; }

    /** Joins the world of a server player: the client level, the local player (with the server's entity id) and the connection. */
    public void join(Loader loader, ServerPlayer serverPlayer) {
        this.loader = loader;
        ClientPacketListener connection = new ClientPacketListener(this, serverPlayer);
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(this, level, connection);
        player.setId(serverPlayer.getId());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        level.addEntity(player);
        gameMode = new MultiPlayerGameMode(connection);
        reloadResources();
    }

    /** Loads the client resources: the language, the models mods add (as blank placeholders), then every client reload listener. */
    public void reloadResources() {
        Map<String, String> language = new HashMap<>();
        ResourceManager.ASSETS.listJson("lang").forEach((file, json) -> {
            if (file.getPath().equals("en_us")) json.getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
        });
        Language.inject(language);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        loader.clientResources(modelManager, listeners);
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        Executor now = Runnable::run;
        for (PreparableReloadListener listener : listeners) {
            listener.reload(barrier, ResourceManager.ASSETS, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, now, now).join();
        }
    }

    /** Leaves the server. */
    public void disconnect() {
        if (player == null) return;
        loader.clientDisconnect(player.connection, this);
        setScreen(null);
        player = null;
        level = null;
        gameMode = null;
    }

    /** Opens a screen (null closes it); the old one is told it was removed. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Holds a key down for that many ticks (one press), as a player would. */
    public void holdKey(KeyMapping key, int ticks) {
        key.setDown(true);
        Screen.setKeyDown(key.getKey(), true);
        heldKeys.merge(key, ticks, Math::max);
    }

    /** One client tick: the server's changes arrive, the screen ticks, keys act, the player ticks, what it sent goes to the server; held keys count down. */
    public void tick() {
        player.connection.handleServerState();
        loader.clientTick(true);
        if (screen != null) screen.tick();
        gameRenderer.pick(1.0f);
        if (screen == null) handleKeybinds();
        player.tick();
        particleEngine.tick();
        loader.clientTick(false);
        Payloads.flushFromClient();
        heldKeys.replaceAll((key, ticks) -> ticks - 1);
        heldKeys.entrySet().removeIf(e -> {
            if (e.getValue() > 0) return false;
            e.getKey().setDown(false);
            Screen.setKeyDown(e.getKey().getKey(), false);
            return true;
        });
    }

    /** One frame: the loader's frame start, then the world, HUD and screen. */
    public void renderFrame() {
        loader.frameStart();
        gameRenderer.render(getTimer(), true);
    }

    private void handleKeybinds() {
        while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        // The stand-in breaks no blocks: an attack click hits the entity looked at.
        while (options.keyAttack.consumeClick()) {
            if (!loader.interactionStopped(0) && hitResult instanceof EntityHitResult hit) gameMode.attack(player, hit.getEntity());
        }
        while (options.keyUse.consumeClick()) {
            if (!loader.interactionStopped(1)) startUseItem();
        }
    }

    private void startUseItem() {
        if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
    }
}
