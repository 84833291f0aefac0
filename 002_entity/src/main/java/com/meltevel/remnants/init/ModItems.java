/*
 * Registers the mod's one item, a plain Item with default properties, in a deferred item register.
 */
package com.meltevel.remnants.init;

import com.meltevel.remnants.Remnants;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Entries are keyed remnants:<name>, so this one is remnants:old_skeleton_bone.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Remnants.MOD_ID);

    /** Dropped once by the Bone Tyrant at the end of its death. */
    public static final DeferredHolder<Item, Item> OLD_SKELETON_BONE = ITEMS.register("old_skeleton_bone", () -> new Item(new Item.Properties()));

    private ModItems() {
    }
}
