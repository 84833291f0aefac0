package com.meltevel.remnants.ballistics.registry;

import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_7924;

/** The mod particle types. */
public final class ModParticles {

    public static final RegistryHolder<class_2400> SPARK = register("spark");
    public static final RegistryHolder<class_2400> MUZZLE_SMOKE = register("muzzle_smoke");
    public static final RegistryHolder<class_2400> CASING = register("casing");
    public static final RegistryHolder<class_2400> SHOTGUN_SHELL = register("shotgun_shell");
    public static final RegistryHolder<class_2400> VOID_SPARK = register("void_spark");
    public static final RegistryHolder<class_2400> RAIL_SPARK = register("rail_spark");
    public static final RegistryHolder<class_2400> IMPACT_DUST = register("impact_dust");

    private ModParticles() {}

    /**
     * Empty on purpose; calling it loads the class and registers the seven particle types.
     */
    static void init() {}

    private static RegistryHolder<class_2400> register(String name) {
        // Each call builds a new anonymous instance, so every name registers its own particle
        // type.
        return Registrar.register(class_7924.field_41210, name, () -> new class_2400(false) {

            @Override
            public class_2396<class_2400> method_10295() {
                return super.method_29140();
            }
        });
    }
}
