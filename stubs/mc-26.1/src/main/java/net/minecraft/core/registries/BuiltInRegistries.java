// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.dimension.DimensionType;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<Attribute> ATTRIBUTE = add(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
    /** Data-driven in the game; fixed here. */
    public static final Registry<DamageType> DAMAGE_TYPE = add(Registries.DAMAGE_TYPE);
    /**
     * Dimension types are also data-driven in the game, loaded with the server's data, not a
     * built-in registry.
     */
    public static final Registry<DimensionType> DIMENSION_TYPE = add(Registries.DIMENSION_TYPE);

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        REGISTRY.registerHolder(key.identifier(), registry);
        return registry;
    }

    /** Back to the game's own entries, for a second start in the same process. */
    public static void removeModded() {
        REGISTRY.listElements().forEach(h -> h.value().removeModded());
    }
}
