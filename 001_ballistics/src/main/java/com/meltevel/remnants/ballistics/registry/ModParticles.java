/*
 * Registers seven simple particle types for gun effects through one helper; init loads the class
 * so the static fields register.
 */
package com.meltevel.remnants.ballistics.registry;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

/** The mod particle types. */
public final class ModParticles {

    public static final RegistryHolder<SimpleParticleType> SPARK = register("spark");
    public static final RegistryHolder<SimpleParticleType> MUZZLE_SMOKE = register("muzzle_smoke");
    public static final RegistryHolder<SimpleParticleType> CASING = register("casing");
    public static final RegistryHolder<SimpleParticleType> SHOTGUN_SHELL = register("shotgun_shell");
    public static final RegistryHolder<SimpleParticleType> VOID_SPARK = register("void_spark");
    public static final RegistryHolder<SimpleParticleType> RAIL_SPARK = register("rail_spark");
    public static final RegistryHolder<SimpleParticleType> IMPACT_DUST = register("impact_dust");

    private ModParticles() {}

    static void init() {}

    private static RegistryHolder<SimpleParticleType> register(String name) {
        // An anonymous subclass is used because SimpleParticleType's constructor is protected, and
        // the getType override only calls super. Passing false keeps these particles under the
        // client's normal particle limit.
        return Registrar.register(Registries.PARTICLE_TYPE, name, () -> new SimpleParticleType(false) {

            @Override
            public SimpleParticleType getType() {
                return super.getType();
            }
        });
    }
}
