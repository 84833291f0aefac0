package com.meltevel.remnants.mobs.client;

import org.jspecify.annotations.Nullable;

/**
 * Holds a mob's cached nameplate, or {@code null} when there is none.
 */
public interface PlateHolder {
    /**
     * The mob's cached plate, or null when none.
     */
    @Nullable Plate remnants$plate();

    /**
     * Passing null clears the cached plate.
     */
    void remnants$setPlate(@Nullable Plate plate);
}
