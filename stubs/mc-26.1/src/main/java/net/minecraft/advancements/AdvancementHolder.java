// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.Identifier;

/** An advancement by id, with the names of its criteria. */
public record AdvancementHolder(Identifier id, Set<String> criteria) {}
