// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import com.meltevel.remnants.stubs.mc1211.Loader;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;

/** One server with one level; data (damage types, recipes) is read from the class path when it is made. */
public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path serverDirectory;
    private final Loader loader;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld;
    private boolean running = true;

    public MinecraftServer(Path serverDirectory, Loader loader) {
        this.serverDirectory = serverDirectory;
        this.loader = loader;
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        DataFiles.list("damage_type").forEach((id, json) -> damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                DamageType.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(e -> new IllegalStateException("Bad damage type " + id + ": " + e))));
        // Only damage types are loaded here, while the game's registry access holds every built-in
        // and data pack registry.
        Map<ResourceLocation, Registry<?>> loaded = new HashMap<>();
        loaded.put(Registries.DAMAGE_TYPE.location(), damageTypes);
        this.registryAccess = RegistryAccess.of(loaded);
        this.overworld = new ServerLevel(this);
        loadRecipes();
        loadLootTables();
        try {
            // The game keeps entities in region files under the world's entities folder, not in
            // one file as here.
            overworld.loadEntities(entitiesFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load the world's entities", e);
        }
    }

    /** Where the level's entities are saved when the server stops, and loaded from when it starts. */
    public Path entitiesFile() { return serverDirectory.resolve("world/entities.dat"); }

    /** Reads every {@code data/<ns>/recipe/*.json}; recipes of unknown types or with errors are logged and left out. */
    private void loadRecipes() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : DataFiles.list("recipe").entrySet()) {
            if (!loader.conditionsMet(e.getValue().getAsJsonObject(), registryAccess)) continue;
            var parsed = Recipe.CODEC.parse(registryAccess.createSerializationContext(JsonOps.INSTANCE), e.getValue());
            // A failed recipe is only logged at debug level here; the game logs it as an error.
            if (parsed.isSuccess()) recipes.add(new RecipeHolder<>(e.getKey(), parsed.getOrThrow()));
            else LOGGER.debug("Skipping recipe {}: {}", e.getKey(), parsed.errorMessage().orElse(""));
        }
        recipeManager.replaceRecipes(recipes);
    }

    /** Reads every {@code data/<ns>/loot_table/*.json} whose conditions pass; the loader may add pools as each loads; a bad table is logged and left out. */
    private void loadLootTables() {
        var ops = registryAccess.createSerializationContext(JsonOps.INSTANCE);
        DataFiles.list("loot_table").forEach((id, json) -> {
            if (!loader.conditionsMet(json.getAsJsonObject(), registryAccess)) return;
            ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, id);
            try {
                LootTable.Builder table = LootTable.read(json.getAsJsonObject(), ops);
                loader.modifyLootTable(key, table, registryAccess);
                reloadableRegistries.lootTables().register(key, table.build());
            } catch (RuntimeException e) {
                LOGGER.error("Skipping loot table {}: {}", id, e.getMessage());
            }
        });
    }

    public Loader loader() { return loader; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Fixed to true here, while the game returns its pvp setting.
     */
    public boolean isPvpAllowed() { return true; }
    public boolean isRunning() { return running; }

    /** One server tick: every level ticks, then the loader's end-of-tick event fires. */
    public void tickServer() {
        overworld.tick();
        loader.serverTickEnd(this);
    }

    public void stopServer() {
        if (!running) return;
        running = false;
        for (var player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        try {
            overworld.saveEntities(entitiesFile());
        } catch (IOException e) {
            LOGGER.error("Cannot save the world's entities", e);
        }
        loader.serverStopped(this);
    }
}
