package com.meltevel.remnants.mobs.compat;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

/**
 * Looks up the {@code freezing} mob effect in the built-in registry.
 */
public final class VanillaFrost {

    /** The effect's id in the default namespace. */
    public static final Identifier FREEZING = Identifier.withDefaultNamespace("freezing");

    private VanillaFrost() {}

    /** The freezing effect, or empty when it is not registered. */
    public static Optional<Holder<MobEffect>> freezing() {
        // The map widens the registry's holder type to Holder<MobEffect> for the declared
        // Optional.
        return BuiltInRegistries.MOB_EFFECT.get(FREEZING).map(holder -> holder);
    }
}
