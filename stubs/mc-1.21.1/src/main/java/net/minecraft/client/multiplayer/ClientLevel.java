// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.multiplayer;

import com.meltevel.remnants.stubs.mc1211.Frame;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's copy of a level: its blocks are those of the server level it shows (as if every chunk had just
 * been sent), its entities are the client's copies of those the server lets the player track. Particles and
 * local sounds are kept so a run can read what was shown and heard.
 */
public class ClientLevel extends Level {
    private final Level shown;
    private final List<Particle> particles = new ArrayList<>();
    private final List<PlayedSound> localSounds = new ArrayList<>();

    public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    public ClientLevel(Level shown) {
        super(true);
        this.shown = shown;
    }

    @Override public RegistryAccess registryAccess() { return shown.registryAccess(); }
    @Override public RecipeManager getRecipeManager() { return shown.getRecipeManager(); }
    @Override public MinecraftServer getServer() { return null; }
    @Override public BlockState getBlockState(BlockPos pos) { return shown.getBlockState(pos); }
    @Override public long getGameTime() { return shown.getGameTime(); }

    /** A copy of a server entity arrives (it keeps the server's id). */
    public void addEntity(Entity entity) { entities.add(entity); }

    /** An entity the client no longer sees; false when it had none with that id. */
    public boolean removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        if (entity == null) return false;
        entity.remove(reason);
        entities.remove(entity);
        return true;
    }

    public Iterable<Entity> entitiesForRendering() { return List.copyOf(entities); }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z, dx, dy, dz));
        Minecraft.getInstance().particleEngine.createParticle(options, this, x, y, z, dx, dy, dz);
        Frame.world("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) + String.format(" at %.2f,%.2f,%.2f", x, y, z));
    }

    public List<Particle> particles() { return particles; }

    /** A sound heard only on this client. */
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        localSounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
        Frame.world("sound " + sound.getLocation() + String.format(" at %.2f,%.2f,%.2f volume %.2f pitch %.2f", x, y, z, volume, pitch));
    }

    public List<PlayedSound> localSounds() { return localSounds; }
}
