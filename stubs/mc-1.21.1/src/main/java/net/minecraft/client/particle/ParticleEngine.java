// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.particle;

import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Makes particles with the provider registered for their type and ticks them. A type's sprites are those its
 * {@code assets/<ns>/particles/<type>.json} lists ({@code {"textures": [...]}}), read when the provider is made.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, SpriteParticleRegistration<?>> registrations = new HashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        registrations.put(type, registration);
        providers.remove(type);
    }

    public boolean hasProvider(ParticleType<?> type) { return registrations.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        SpriteParticleRegistration<T> registration = (SpriteParticleRegistration<T>) registrations.get(options.getType());
        if (registration == null) return null;
        // Sprites are read from the type's JSON the first time it makes a particle, not on
        // resource reload as in Minecraft.
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.computeIfAbsent(options.getType(), t -> registration.create(sprites(t)));
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        // The particle joins the ticked list at once; Minecraft queues new particles, adds them on
        // the next tick and caps each render type's count.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public List<Particle> particles() { return particles; }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    private static Sprites sprites(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        var file = DataFiles.list("assets", "particles").get(id);
        if (file == null) throw new IllegalStateException("Missing particle definition assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        file.getAsJsonObject().getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(ResourceLocation.parse(t.getAsString()))));
        return new Sprites(sprites);
    }

    private record Sprites(List<TextureAtlasSprite> sprites) implements FabricSpriteProvider {
        /**
         * A lifetime of zero picks the first sprite here, where Minecraft divides by the lifetime
         * directly and throws.
         */
        @Override public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime)); }
        @Override public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
