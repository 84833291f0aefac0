/*
 * Defines a loot condition that is read from JSON as a category name plus an optional base chance,
 * and at roll time leaves it to CommonConfig to decide whether the category is on and how the
 * chance is scaled.
 */
package com.meltevel.remnants.ballistics.loot;

import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.registry.ModLootConditions;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * Loot condition that passes with the configured chance of a global loot
 * category (see {@link CommonConfig#scaledLootChance}). Categories disabled entirely
 * fail the condition without consuming randomness.
 */
public record ConfigChanceCondition(String category, float chance) implements LootItemCondition {

    /**
     * The chance field may be left out and then defaults to 1.0; a value outside 0 to 1 fails
     * decoding instead of being clamped.
     */
    public static final MapCodec<ConfigChanceCondition> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("category").forGetter(ConfigChanceCondition::category),
            Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F).forGetter(ConfigChanceCondition::chance)
    ).apply(inst, ConfigChanceCondition::new));

    @Override
    public LootItemConditionType getType() {
        return ModLootConditions.CONFIG_CHANCE.get();
    }

    @Override
    public boolean test(LootContext context) {
        // The && short-circuits, so a disabled category returns false before nextFloat is drawn.
        // With a scaled chance of 0.25, a draw of 0.2 passes and a draw of 0.3 fails.
        return CommonConfig.lootEnabled(category)
                && context.getRandom().nextFloat() < CommonConfig.scaledLootChance(chance);
    }
}
