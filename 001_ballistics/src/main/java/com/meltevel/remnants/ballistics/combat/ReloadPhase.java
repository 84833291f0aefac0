/*
 * Lists reload phases; byId wraps any integer, negative included, onto a phase modulo the count.
 */
package com.meltevel.remnants.ballistics.combat;

/**
 * Phases of a reload.
 */
public enum ReloadPhase {
    MAGAZINE,
    START,
    INSERT,
    END,
    DONE,
    CANCEL;

    public static ReloadPhase byId(final int id) {
        final ReloadPhase[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
