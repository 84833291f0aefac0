/*
 * Lists four kinds of weapon action, one per constant.
 */
package com.meltevel.remnants.ballistics.weapon;

public enum ActionType {
    SELF_LOADING,
    PUMP,
    BOLT,
    ENERGY
}
