/*
 * Registers two codecs under remnants_ballistics that datapack JSON refers to by id: one global
 * loot modifier serializer and one condition codec. They use separate deferred registers because
 * each targets a different registry. Each register has to be hooked to the mod event bus before
 * its holders resolve.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.loot.ConfigurableLootModifier;
import com.meltevel.remnants.ballistics.recipe.ConfigCondition;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {

    private ModLootModifiers() {}

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "remnants_ballistics");

    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "remnants_ballistics");

    /**
     * Loot modifier JSON names this serializer as remnants_ballistics:configurable_table, and the
     * supplier returns the existing static codec instead of building a new one.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ConfigurableLootModifier>> CONFIGURABLE =
            SERIALIZERS.register("configurable_table", () -> ConfigurableLootModifier.CODEC);

    /**
     * Condition lists use the id remnants_ballistics:config to reach ConfigCondition.test.
     */
    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<ConfigCondition>> CONFIG_CONDITION =
            CONDITIONS.register("config", () -> ConfigCondition.CODEC);
}
