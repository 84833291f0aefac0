// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

/** A kind of loot condition, by the codec that reads it. */
public record LootItemConditionType(MapCodec<? extends LootItemCondition> codec) {}
