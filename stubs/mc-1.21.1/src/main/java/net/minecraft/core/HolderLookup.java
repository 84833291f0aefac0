// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;

public interface HolderLookup<T> extends HolderGetter<T> {
    /** All registries of a server or level. */
    interface Provider extends HolderGetter.Provider {
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return new RegistryOps<>(ops, this);
        }
    }
}
