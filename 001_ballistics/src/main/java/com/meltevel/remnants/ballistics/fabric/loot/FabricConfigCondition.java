/*
 * Lets data files be kept or skipped according to the mod's common config. The JSON form carries a
 * single option string, which CODEC decodes, and test passes that string to
 * CommonConfig.recipeEnabled. TYPE binds the codec to the id from RemnantsBallistics.id("config"),
 * and register must run so that Fabric can decode conditions of that type.
 */
package com.meltevel.remnants.ballistics.fabric.loot;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.core.HolderLookup;

import org.jetbrains.annotations.Nullable;

public record FabricConfigCondition(String option) implements ResourceCondition {
    public static final MapCodec<FabricConfigCondition> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("option").forGetter(FabricConfigCondition::option)
    ).apply(i, FabricConfigCondition::new));

    public static final ResourceConditionType<FabricConfigCondition> TYPE =
            ResourceConditionType.create(RemnantsBallistics.id("config"), CODEC);

    public static void register() {
        ResourceConditions.register(TYPE);
    }

    @Override
    public ResourceConditionType<?> getType() {
        return TYPE;
    }

    @Override
    public boolean test(@Nullable HolderLookup.Provider registries) {
        // The registries argument is never read, so the result depends only on the config value
        // and does not change when it is null.
        return CommonConfig.recipeEnabled(this.option);
    }
}
