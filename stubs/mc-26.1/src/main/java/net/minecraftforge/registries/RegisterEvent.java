// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** Fired on the mod bus group once per registry while the game registers content. */
public record RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {}
