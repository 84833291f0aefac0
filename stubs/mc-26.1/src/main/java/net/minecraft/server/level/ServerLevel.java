// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A server dimension: flat solid ground below GROUND_Y and open air above, all of it loaded.
 * Entities tick in the order they were added; sounds and particles go to the players in range.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    public static final int GROUND_Y = 64;
    private final MinecraftServer server;
    private final StructureManager structures = new StructureManager();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    private long dayTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<DimensionType> type) {
        super(dimension, type, false);
        this.server = server;
    }

    @Override public ServerLevel getLevel() { return this; }
    public MinecraftServer getServer() { return server; }
    public long getGameTime() { return gameTime; }
    /** The overworld's clock: day time, which /time set moves. */
    public long getOverworldClockTime() { return server.overworld().dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public StructureManager structureManager() { return structures; }
    public WorldBorder getWorldBorder() { return border; }
    public DamageSources damageSources() { return damageSources; }
    public LevelData.RespawnData getRespawnData() { return new LevelData.RespawnData(new BlockPos(0, GROUND_Y, 0), 0, 0); }
    /**
     * Normal difficulty (2) times 0.75, which grows by up to 0.25 over the world's first 63 days and,
     * once it has grown, by up to as much again under a bright moon (full 1 down to new 0).
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        float age = Math.clamp((gameTime - 72000) / 1440000F, 0F, 1F) * 0.25F;
        float moon = Math.abs(Math.floorMod(Math.floorDiv(dayTime, 24000L), 8) - 4) / 4F;
        // Difficulty is fixed at Normal, and the chunk's inhabited time, which in the game raises
        // the value the longer players stay there, is left out.
        return new DifficultyInstance(2 * (0.75F + age + Math.min(age, moon * 0.25F)));
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.level() == this) out.add(p);
        return out;
    }

    public boolean addFreshEntity(Entity entity) { return addEntity(entity); }
    public void addFreshEntityWithPassengers(Entity entity) { addEntity(entity); }
    public boolean addPlayer(ServerPlayer player) { return addEntity(player); }

    public int getHeight(Heightmap.Types type, int x, int z) { return GROUND_Y; }
    public boolean noCollision(AABB box) { return box.minY >= GROUND_Y - 1.0E-7; }
    public boolean hasChunkAt(BlockPos pos) { return border.isWithinBounds(pos); }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = Math.max(16, 16 * volume);
        for (ServerPlayer p : players()) {
            if (p != except && p.distanceToSqr(x, y, z) < range * range) {
                p.connection.send(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch));
            }
        }
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (sendParticles(p, particle, false, false, x, y, z, count, xDist, yDist, zDist, speed)) sent++;
        }
        return sent;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, boolean alwaysShow,
                                                             double x, double y, double z, int count,
                                                             double xDist, double yDist, double zDist, double speed) {
        if (player.level() != this || player.distanceToSqr(x, y, z) > (force ? 512 * 512 : 32 * 32)) return false;
        player.connection.send(new ClientboundLevelParticlesPacket(particle, force, x, y, z, (float) xDist, (float) yDist, (float) zDist, (float) speed, count));
        return true;
    }

    /** Damages the entities in reach (no blocks are broken in the flat stand-in world). */
    public void explode(@Nullable Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        double reach = power * 2.0;
        Vec3 center = new Vec3(x, y, z);
        for (Entity e : getEntitiesOfClass(Entity.class, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1), e -> true)) {
            double distance = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (distance > 1.0 || e.isPermanentlyInvulnerable()) continue;
            // Every entity counts as fully exposed and gets no knockback, unlike the game, which
            // scales impact by how much of the blast reaches it and pushes entities away. With
            // power 4 the reach is 8, so an entity 4 blocks away has impact 0.5 and takes (0.25 +
            // 0.5) / 2 × 7 × 8 + 1 = 22.
            double impact = 1.0 - distance;
            e.hurtServer(this, damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION, x, y, z, 1, 0, 0, 0, 0);
    }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved() && !(e instanceof ServerPlayer)) e.tick();
        }
    }
}
