/*
 * Declares tag keys for blocks and entity types under the mod's namespace. Only the keys live
 * here; which blocks or entities carry each tag comes from data files.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/** All data tags of the mod. */
public final class ModTags {

    private ModTags() {}

    /**
     * Each nested class initializes its own keys on first access, independently of the other.
     */
    public static final class Blocks {
        public static final TagKey<Block> BULLET_BREAKABLE = tag("bullet_breakable");
        public static final TagKey<Block> BULLET_PENETRABLE = tag("bullet_penetrable");
        /**
         * A slash in the path places the tag in a subfolder, so the four impact tags sit together.
         */
        public static final TagKey<Block> IMPACT_METAL = tag("impact/metal");
        public static final TagKey<Block> IMPACT_WOOD = tag("impact/wood");
        public static final TagKey<Block> IMPACT_GLASS = tag("impact/glass");
        public static final TagKey<Block> IMPACT_SOFT = tag("impact/soft");

        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, RemnantsBallistics.id(path));
        }

        private Blocks() {}
    }

    public static final class Entities {
        public static final TagKey<EntityType<?>> HUMANOID_HIT_ZONES =
                TagKey.create(Registries.ENTITY_TYPE, RemnantsBallistics.id("humanoid_hit_zones"));

        private Entities() {}
    }
}
