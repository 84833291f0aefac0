package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;

import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** All data tags of the mod. */
public final class ModTags {

    private ModTags() {}

    public static final class Blocks {
        /**
         * These are only keys; which blocks belong to each tag is decided by data files. A slash
         * in the path nests the tag, as in impact/metal.
         */
        public static final class_6862<class_2248> BULLET_BREAKABLE = tag("bullet_breakable");
        public static final class_6862<class_2248> BULLET_PENETRABLE = tag("bullet_penetrable");
        public static final class_6862<class_2248> IMPACT_METAL = tag("impact/metal");
        public static final class_6862<class_2248> IMPACT_WOOD = tag("impact/wood");
        public static final class_6862<class_2248> IMPACT_GLASS = tag("impact/glass");
        public static final class_6862<class_2248> IMPACT_SOFT = tag("impact/soft");

        private static class_6862<class_2248> tag(String path) {
            return class_6862.method_40092(class_7924.field_41254, RemnantsBallistics.id(path));
        }

        private Blocks() {}
    }

    public static final class Entities {
        /**
         * Tag over entity types, not over entities.
         */
        public static final class_6862<class_1299<?>> HUMANOID_HIT_ZONES =
                class_6862.method_40092(class_7924.field_41266, RemnantsBallistics.id("humanoid_hit_zones"));

        private Entities() {}
    }
}
