// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These types only carry their id and are put in no registry, unlike the game's, which
     * registers each as a particle type.
     */
    public static final SimpleParticleType SOUL = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType HEART = new SimpleParticleType("minecraft:heart");
    public static final SimpleParticleType FLAME = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("minecraft:soul_fire_flame");
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType("minecraft:enchanted_hit");
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType("minecraft:damage_indicator");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("minecraft:snowflake");
    public static final SimpleParticleType WAX_OFF = new SimpleParticleType("minecraft:wax_off");
    public static final SimpleParticleType WAX_ON = new SimpleParticleType("minecraft:wax_on");
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType("minecraft:reverse_portal");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("minecraft:angry_villager");
    public static final SimpleParticleType CRIMSON_SPORE = new SimpleParticleType("minecraft:crimson_spore");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("minecraft:happy_villager");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("minecraft:end_rod");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("minecraft:explosion");

    private ParticleTypes() {}
}
