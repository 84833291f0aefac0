// Part of the Minecraft 1.21.1 stand-in: what a mod loader hooks into the running game.
package com.meltevel.remnants.stubs.mc1211;

import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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
}
