// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The client's copy of a level; particles and local sounds are kept so a run can read what was shown and heard. */
public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private final List<Particle> particles = new ArrayList<>();
    private final List<PlayedSound> localSounds = new ArrayList<>();

    public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(true);
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public RecipeManager getRecipeManager() { return recipeManager; }
    @Override public MinecraftServer getServer() { return null; }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z, dx, dy, dz));
    }

    public List<Particle> particles() { return particles; }

    /** A sound heard only on this client. */
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        localSounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public List<PlayedSound> localSounds() { return localSounds; }
}
