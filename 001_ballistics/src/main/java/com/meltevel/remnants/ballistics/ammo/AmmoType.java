package com.meltevel.remnants.ballistics.ammo;

import java.util.Locale;

/**
 * Ammo calibres: each weapon names the ammo type it consumes, and any ammo item of that type
 * feeds it.
 */
public enum AmmoType {
    PISTOL_9MM("ammo_9mm", 64, false),
    MAGNUM("ammo_magnum", 32, false),
    PDW_57("ammo_57", 64, false),
    RIFLE_556("ammo_556", 64, false),
    RIFLE_762("ammo_762", 64, false),
    SHOTGUN_12G("ammo_12g", 32, false),
    SNIPER_308("ammo_308", 32, false),
    HEAVY_50("ammo_50bmg", 16, false),
    /** Energy cells are the only type flagged as a full reload per item. */
    ENERGY_CELL("energy_cell", 16, true);

    private final String itemName;
    private final int stackSize;
    /** Whether a single item of this type counts as a full reload. */
    private final boolean fullReloadPerItem;

    AmmoType(String itemName, int stackSize, boolean fullReloadPerItem) {
        this.itemName = itemName;
        this.stackSize = stackSize;
        this.fullReloadPerItem = fullReloadPerItem;
    }

    public String itemName() {
        return itemName;
    }

    public int stackSize() {
        return stackSize;
    }

    public boolean fullReloadPerItem() {
        return fullReloadPerItem;
    }

    /**
     * The key comes from the constant name, not itemName: HEAVY_50 gives
     * "ammo_type.remnants_ballistics.heavy_50". Locale.ROOT keeps the lowercasing the same under
     * every default locale.
     */
    public String translationKey() {
        return "ammo_type.remnants_ballistics." + name().toLowerCase(Locale.ROOT);
    }
}
