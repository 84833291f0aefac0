package com.meltevel.remnants.ballistics.weapon;

import net.minecraft.world.item.Item;

/**
 * A repair kit: placed in the gunsmith workbench's repair slot it restores 35% of a gun's durability,
 * against 10% for gun parts (see {@code GunsmithMenu}).
 */
public class RepairKitItem extends Item {

    public RepairKitItem(Item.Properties properties) {
        super(properties);
    }
}
