// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.level.dimension;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * The constants here are holders registered at class load; the game's constants are resource keys
 * of data-driven types.
 */
public final class BuiltinDimensionTypes {
    public static final Holder<DimensionType> OVERWORLD = register("overworld", new DimensionType(false, true, false, 1.0));
    public static final Holder<DimensionType> NETHER = register("the_nether", new DimensionType(true, false, true, 8.0));
    public static final Holder<DimensionType> END = register("the_end", new DimensionType(true, false, false, 1.0));

    private BuiltinDimensionTypes() {}

    private static Holder<DimensionType> register(String name, DimensionType type) {
        return BuiltInRegistries.DIMENSION_TYPE.registerHolder(Identifier.withDefaultNamespace(name), type);
    }
}
