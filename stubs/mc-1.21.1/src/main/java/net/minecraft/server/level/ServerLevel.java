// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.level;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** A level on the server: it ticks its entities and lets players track the entities near them. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<Long> tracking = new HashSet<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    /** Sends particles to every player within 32 blocks, whose client spawns them; returns how many players got them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) >= 32 * 32) continue;
            sent++;
            ClientPacketListener client = Payloads.client(p);
            if (client != null) client.handleParticleEvent(particle, x, y, z, count, xDist, yDist, zDist, speed);
        }
        return sent;
    }

    /** Sends the sound to every player within its range (16 blocks, further when louder) but {@code except}, whose client plays its own. */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer p : players()) {
            ClientPacketListener client = Payloads.client(p);
            if (p != except && client != null && p.distanceToSqr(x, y, z) < range * range) client.handleSoundEvent(x, y, z, sound, source, volume, pitch);
        }
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    /**
     * One game tick: time advances, every entity ticks, removed ones leave (unseen by the players who saw
     * them), then tracking is updated.
     */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        for (Entity gone : entities) {
            if (gone.isRemoved()) for (ServerPlayer p : players()) if (tracking.remove(pair(p, gone))) gone.stopSeenByPlayer(p);
        }
        entities.removeIf(Entity::isRemoved);
        updateTracking();
    }

    /** The players within tracking range of an entity (the entity itself excluded). */
    public List<ServerPlayer> playersTracking(Entity entity) {
        List<ServerPlayer> viewers = new ArrayList<>();
        for (ServerPlayer p : players()) if (tracking.contains(pair(p, entity))) viewers.add(p);
        return viewers;
    }

    private void updateTracking() {
        Set<Long> now = new HashSet<>();
        for (ServerPlayer viewer : players()) {
            for (Entity e : entities) {
                double range = e.getType().clientTrackingRange() * 16.0;
                if (e != viewer && viewer.distanceToSqr(e) <= range * range) {
                    now.add(pair(viewer, e));
                    if (!tracking.contains(pair(viewer, e))) {
                        e.startSeenByPlayer(viewer);
                        server.loader().startTracking(viewer, e);
                    }
                } else if (tracking.contains(pair(viewer, e))) {
                    e.stopSeenByPlayer(viewer);
                }
            }
        }
        tracking.clear();
        tracking.addAll(now);
    }

    /** Writes the level's entities, players aside, to the file, as the game saves them in the world folder. */
    public void saveEntities(Path file) throws IOException {
        ListTag saved = new ListTag();
        for (Entity e : entities) {
            CompoundTag tag = new CompoundTag();
            if (!e.isRemoved() && !(e instanceof Player) && BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) != null && e.save(tag)) saved.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", saved);
        NbtIo.writeCompressed(root, file);
    }

    /** Adds the entities that {@link #saveEntities} wrote to the file, if there is one. */
    public void loadEntities(Path file) throws IOException {
        if (!Files.exists(file)) return;
        ListTag saved = NbtIo.readCompressed(file).getList("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < saved.size(); i++) EntityType.create(saved.getCompound(i), this).ifPresent(this::addFreshEntity);
    }

    private static long pair(Entity viewer, Entity target) { return ((long) viewer.getId() << 32) | (target.getId() & 0xFFFFFFFFL); }
}
