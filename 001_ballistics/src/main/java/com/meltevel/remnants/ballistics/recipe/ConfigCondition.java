/*
 * Decides whether a conditional data entry loads by reading one named boolean from CommonConfig,
 * and the codec lets that entry be written as JSON with a single option string.
 */
package com.meltevel.remnants.ballistics.recipe;

import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

/** Recipe gate driven by config booleans; unknown options always pass. */
public record ConfigCondition(String option) implements ICondition {

    /**
     * The serialized form needs one string field, for example {"option": "ammo_crafting"}.
     */
    public static final MapCodec<ConfigCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
            Codec.STRING.fieldOf("option").forGetter(ConfigCondition::option)
    ).apply(b, ConfigCondition::new));

    @Override
    public boolean test(IContext context) {
        // Option names must match exactly, including case, so "Ammo_Crafting" falls through to the
        // default branch and passes.
        return switch (option) {
            case "weapon_crafting" -> CommonConfig.get(CommonConfig.WEAPON_CRAFTING);
            case "ammo_crafting" -> CommonConfig.get(CommonConfig.AMMO_CRAFTING);
            case "attachment_crafting" -> CommonConfig.get(CommonConfig.ATTACHMENT_CRAFTING);
            default -> true;
        };
    }

    /**
     * Returns the codec that ModLootModifiers registers under the id config, so this condition is
     * read and written through it.
     */
    @Override
    public MapCodec<? extends ICondition> codec() { return CODEC; }
}
