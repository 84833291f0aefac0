/*
 * Registers the config_chance loot condition type with ConfigChanceCondition.CODEC as its codec;
 * init only forces the class to load so this static registration runs.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.loot.ConfigChanceCondition;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/** The mod loot conditions. */
public final class ModLootConditions {

    /** The configured chance loot condition. */
    public static final RegistryHolder<LootItemConditionType> CONFIG_CHANCE = Registrar
            .register(Registries.LOOT_CONDITION_TYPE, "config_chance", () -> new LootItemConditionType(
                    ConfigChanceCondition.CODEC));

    private ModLootConditions() {}

    static void init() {}
}
