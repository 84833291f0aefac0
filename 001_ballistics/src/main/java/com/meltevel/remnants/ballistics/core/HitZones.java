/*
 * Sorts a hit's height on an entity's box into a zone: humanoids by fixed bands, other mobs by
 * nearness to eye level.
 */
package com.meltevel.remnants.ballistics.core;

/** Geometry-derived hit zones. */
public final class HitZones {

    public enum Zone { HEAD, BODY, LIMB }

    private HitZones() {}

    public static Zone classify(double hitY, double minY, double height, double eyeOffset,
            boolean humanoid) {
        if (height <= 0.0) {
            return Zone.BODY;
        }
        double rel = hitY - minY;
        // Example: height 1.8, eye 1.62 gives span 0.22, head from 1.50 up, limbs below 0.684.
        double headSpan = Math.max(0.18, Math.min(0.45, height - eyeOffset + 0.04));
        double headStart = eyeOffset - Math.max(0.12, headSpan * 0.5);
        if (!humanoid) {
            return Math.abs(rel - eyeOffset) <= Math.max(0.12, height * 0.10) ? Zone.HEAD : Zone.BODY;
        }
        if (rel >= headStart) {
            return Zone.HEAD;
        }
        return rel < height * 0.38 ? Zone.LIMB : Zone.BODY;
    }
}
