// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import java.util.UUID;

/** A reference to an entity by uuid. */
public record EntityReference<T extends Entity>(UUID uuid) {}
