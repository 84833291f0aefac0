// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Rarity;

/** The vanilla components the stand-in's items use. */
public final class DataComponents {
    /**
     * Registration order sets the numeric ids, which differ from Minecraft's, where other
     * components are registered before these.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.intRange(1, Integer.MAX_VALUE));
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.intRange(0, Integer.MAX_VALUE));
    public static final DataComponentType<Rarity> RARITY = DataComponentType.<Rarity>builder()
            .persistent(Rarity.CODEC).networkSynchronized(Rarity.STREAM_CODEC).build();

    static {
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace("rarity"), RARITY);
    }

    private DataComponents() {}

    private static DataComponentType<Integer> register(String name, Codec<Integer> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<Integer>builder().persistent(codec).networkSynchronized(ByteBufCodecs.VAR_INT).build());
    }
}
