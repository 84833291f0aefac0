/*
 * Classifies a struck block into a surface class that picks impact effects and decides whether a
 * ricochet is allowed. `of` first checks four mod tags in a fixed order: metal, glass, wood, soft.
 * It then matches groups of sound types and falls back to `STONE` when nothing matches. `byId`
 * maps an ordinal back to a constant, wrapping any integer into range.
 */
package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Broad surface classes that decide impact effects and ricochet eligibility.
 * Derived from block tags and sound types, never from block ids.
 */
public enum ImpactType {
    /**
     * Only `STONE` and `METAL` allow ricochets. Since `byId` works on ordinals, reordering these
     * constants changes what each id means.
     */
    STONE(true), METAL(true), WOOD(false), GLASS(false),
    DIRT(false), SOFT(false), WATER(false), FLESH(false), ENERGY(false);

    private final boolean canRicochet;

    ImpactType(boolean canRicochet) {
        this.canRicochet = canRicochet;
    }

    public boolean canRicochet() {
        return canRicochet;
    }

    /** Looks a type up by ordinal, wrapping ids that are out of range. */
    public static ImpactType byId(int id) {
        // With 9 constants, -1 maps to `ENERGY` and 9 maps to `STONE`.
        ImpactType[] values = values();
        return values[Math.floorMod(id, values.length)];
    }

    public static ImpactType of(BlockState state, LevelReader level, BlockPos pos) {
        // Tags are checked before sound types, so a tag overrides the block's sound. A block
        // tagged both metal and glass resolves to `METAL`.
        if (state.is(ModTags.Blocks.IMPACT_METAL)) return METAL;
        if (state.is(ModTags.Blocks.IMPACT_GLASS)) return GLASS;
        if (state.is(ModTags.Blocks.IMPACT_WOOD)) return WOOD;
        if (state.is(ModTags.Blocks.IMPACT_SOFT)) return SOFT;
        SoundType sound = state.getSoundType();
        if (sound == SoundType.METAL || sound == SoundType.COPPER
                || sound == SoundType.ANVIL || sound == SoundType.CHAIN
                || sound == SoundType.NETHERITE_BLOCK || sound == SoundType.LANTERN) return METAL;
        if (sound == SoundType.GLASS || sound == SoundType.AMETHYST
                || sound == SoundType.AMETHYST_CLUSTER) return GLASS;
        if (sound == SoundType.WOOD || sound == SoundType.BAMBOO_WOOD
                || sound == SoundType.CHERRY_WOOD || sound == SoundType.NETHER_WOOD
                || sound == SoundType.BAMBOO || sound == SoundType.SCAFFOLDING) return WOOD;
        if (sound == SoundType.WOOL || sound == SoundType.GRASS || sound == SoundType.SNOW
                || sound == SoundType.POWDER_SNOW || sound == SoundType.SLIME_BLOCK
                || sound == SoundType.HONEY_BLOCK || sound == SoundType.MOSS
                || sound == SoundType.MOSS_CARPET || sound == SoundType.AZALEA_LEAVES
                || sound == SoundType.CHERRY_LEAVES) return SOFT;
        if (sound == SoundType.GRAVEL || sound == SoundType.SAND
                || sound == SoundType.ROOTED_DIRT || sound == SoundType.MUD
                || sound == SoundType.SOUL_SAND || sound == SoundType.SOUL_SOIL
                || sound == SoundType.PACKED_MUD) return DIRT;
        // Every sound type not listed above, stone included, ends here, so unknown surfaces are
        // eligible for ricochets.
        return STONE;
    }
}
