package com.meltevel.remnants.ballistics.attachment;

/** The kind of sight an {@code OPTIC}-slot attachment provides. */
public enum OpticType {
    /**
     * No built-in attachment passes IRON to optic(); only REFLEX and SCOPE are used.
     */
    IRON,
    REFLEX,
    SCOPE
}
