/*
 * Decides whether an entity type matches any entry in a config list, returning true on the first
 * hit and false for an empty list.
 */
package com.meltevel.remnants.mobs.mob;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/** Matches entity types against config entry strings: ids, namespace prefixes, "#tags". */
public final class MobFilter {
    private MobFilter() {
    }

    public static boolean matches(EntityType<?> type, List<String> entries) {
        if (entries.isEmpty()) {
            return false;
        }
        String id = EntityType.getKey(type).toString();
        for (String entry : entries) {
            // Entries starting with # name an entity type tag; one that fails to parse is skipped.
            if (entry.startsWith("#")) {
                Identifier tag = Identifier.tryParse(entry.substring(1));
                if (tag != null && type.builtInRegistryHolder().is(TagKey.create(Registries.ENTITY_TYPE, tag))) {
                    return true;
                }
            } else if (entry.endsWith(":")) {
                if (id.startsWith(entry)) {
                    return true;
                }
            } else if (entry.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
