/*
 * Holds the NeoForge deferred registers that publish this mod's loot modifier codec and condition
 * codec under the "remnants_ballistics" namespace. The first holder lets data files name the
 * modifier type as "configurable_table". The second lets them name the condition type as "config".
 */
package com.meltevel.remnants.ballistics.neoforge.loot;

import com.meltevel.remnants.ballistics.recipe.ConfigCondition;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge loot-modifier + condition registration.
 */
public final class NeoForgeLootModifiers {
    /**
     * Nothing is registered until this register is attached to the mod event bus.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "remnants_ballistics");
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "remnants_ballistics");

    /**
     * The supplier returns the already built static codec, so each registration shares that single
     * instance.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ConfigurableLootModifier>>
            CONFIGURABLE = SERIALIZERS.register("configurable_table", () -> ConfigurableLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<ConfigCondition>>
            CONFIG_CONDITION = CONDITIONS.register("config", () -> ConfigCondition.CODEC);

    /**
     * Only the static fields are used, so the class is never instantiated.
     */
    private NeoForgeLootModifiers() {}
}
