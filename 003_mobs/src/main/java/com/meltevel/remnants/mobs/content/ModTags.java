/*
 * Names the mod's entity type tags and tests an entity type against them; the members of each tag
 * come from tag data, not from this class.
 */
package com.meltevel.remnants.mobs.content;

import com.meltevel.remnants.mobs.RemnantMobs;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/** Entity type tags of the mod. */
public final class ModTags {

    public static final TagKey<EntityType<?>> BOSSES =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("bosses"));
    public static final TagKey<EntityType<?>> NEVER_LEVELED =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("never_leveled"));
    public static final TagKey<EntityType<?>> NEVER_RANKED =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("never_ranked"));
    public static final TagKey<EntityType<?>> IGNORES_DIFFICULTY =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("ignores_difficulty"));

    public static final TagKey<EntityType<?>> EVENT_HUNTERS =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("event_hunters"));
    public static final TagKey<EntityType<?>> EVENT_MINI_BOSSES =
            TagKey.create(Registries.ENTITY_TYPE, RemnantMobs.id("event_mini_bosses"));

    private ModTags() {}

    /**
     * Membership is read through the type's built-in registry holder, so this takes an EntityType
     * rather than an entity.
     */
    public static boolean is(EntityType<?> type, TagKey<EntityType<?>> tag) {
        return type.builtInRegistryHolder().is(tag);
    }
}
