// Part of the Minecraft 1.21.1 stand-in: what a mod loader hooks into the running game.
package com.meltevel.remnants.stubs.mc1211;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** The game calls these at the points where Fabric API or NeoForge fire their events. */
public interface Loader {
    String name();

    void serverStarted(MinecraftServer server);

    void serverTickEnd(MinecraftServer server);

    void playerTickEnd(ServerPlayer player);

    void startTracking(ServerPlayer viewer, Entity target);

    void playerLoggedOut(ServerPlayer player);

    void serverStopped(MinecraftServer server);

    /** Whether a data file's load conditions, in this loader's own key, pass; a file without them loads. */
    boolean conditionsMet(JsonObject json, HolderLookup.Provider registries);

    /** What crafting leaves in the grid in place of the stack, through this loader's item hook. */
    ItemStack craftingRemainder(ItemStack stack);

    /** Whether the loader lets a player's melee hit go ahead (Fabric's {@code AttackEntityCallback}, NeoForge's item hook). */
    boolean mayAttack(Player player, Entity target);

    /** A loot table loads: Fabric's {@code LootTableEvents.MODIFY} may add pools to it. */
    void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder table, HolderLookup.Provider registries);

    /** A table was rolled: NeoForge's global loot modifiers change the loot. */
    ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context);

    /** The game tests the mods registered the way this loader finds them. */
    List<GameTests.Test> gameTests();

    /** A game-test structure, read from where this loader reads it; null when there is none. */
    Map<?, ?> structure(ResourceLocation id);

    /** The client's tick begins ({@code start}) or ends. */
    default void clientTick(boolean start) {}

    /** A frame begins. */
    default void frameStart() {}

    /** The client no longer has an entity. */
    default void clientEntityUnload(Entity entity, ClientLevel level) {}

    /** The client's resources load: the mods' extra models and client reload listeners are added. */
    default void clientResources(ModelManager models, List<PreparableReloadListener> listeners) {}

    /** The player's field of view modifier, as the loader's hooks leave it. */
    default float fovModifier(Player player, float modifier) { return modifier; }

    /** The mouse sensitivity a turn of the player uses, as the loader's hooks leave it. */
    default double mouseSensitivity(double sensitivity) { return sensitivity; }

    /** The camera's yaw, pitch and roll, as the loader's hooks leave them. */
    default float[] cameraAngles(Camera camera, float partialTick, float yaw, float pitch, float roll) { return new float[] {yaw, pitch, roll}; }

    /** An attack (0) or use (1) click is about to act; true when a hook stopped it. */
    default boolean interactionStopped(int button) { return false; }

    /** A HUD layer is about to be drawn; true when a hook skipped it. */
    default boolean guiLayerSkipped(ResourceLocation layer, GuiGraphics graphics, DeltaTracker deltaTracker) { return false; }

    /** A first-person hand is about to be drawn; true when a hook drew it instead. */
    default boolean handDrawn(InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int light, float partialTick, float equipProgress, ItemStack stack) { return false; }

    /** The level's entities and particles are drawn: the world render events run. */
    default void afterWorld(Camera camera, PoseStack poseStack, float partialTick) {}

    /** Around drawing a living entity ({@code pre}: before); true when a hook skipped it. */
    default boolean renderLiving(LivingEntity entity, EntityRenderer<?> renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, boolean pre) { return false; }

    /** The client leaves the server. */
    default void clientDisconnect(ClientPacketListener connection, Minecraft client) {}
}
