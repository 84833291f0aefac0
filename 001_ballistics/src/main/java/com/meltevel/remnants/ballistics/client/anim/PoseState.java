package com.meltevel.remnants.ballistics.client.anim;

import java.util.HashMap;
import java.util.Map;

/** The finished pose of one animation frame: the delta amounts of every bone involved,
 *  accumulated from all the currently playing clips. */
public final class PoseState {

    public static final String GUN = "gun";
    public static final String ACTION = "action";
    public static final String MAGAZINE = "magazine";

    public static final String LEFT_ARM = "left_arm";
    public static final String RIGHT_ARM = "right_arm";

    /**
     * Entries are never removed; reset only neutralises them, and get filters the neutral ones
     * out.
     */
    private final Map<String, BonePose> bones = new HashMap<>();

    public BonePose bone(String name) {
        // Creates the bone on first write, so clips can add to it directly.
        return bones.computeIfAbsent(name, k -> new BonePose());
    }

    /** Fetches a bone for reading, {@code null} what's been untouched at all or turned back
     *  into a neutral — the renderer has nothing to apply there. */
    public BonePose get(String name) {
        BonePose pose = bones.get(name);
        // Returns null both for a bone never touched and for one back at neutral.
        return pose == null || pose.isIdentity() ? null : pose;
    }

    /** Zeroes out every accumulated amount. */
    public void reset() {
        for (BonePose pose : bones.values()) {
            pose.reset();
        }
    }
}
