// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/** A test a loot pool or entry must pass. */
public interface LootItemCondition extends Predicate<LootContext> {
    /** A condition file: {@code condition} names the type that reads the rest. */
    Codec<LootItemCondition> DIRECT_CODEC = ResourceLocation.CODEC
            .<LootItemConditionType>comapFlatMap(id -> {
                LootItemConditionType type = BuiltInRegistries.LOOT_CONDITION_TYPE.get(id);
                return type != null ? DataResult.success(type) : DataResult.error(() -> "Unknown loot condition " + id);
            }, BuiltInRegistries.LOOT_CONDITION_TYPE::getKey)
            .dispatch("condition", LootItemCondition::getType, LootItemConditionType::codec);

    LootItemConditionType getType();

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
