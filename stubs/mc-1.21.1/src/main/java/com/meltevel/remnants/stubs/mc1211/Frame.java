// Part of the Minecraft 1.21.1 stand-in: what one rendered frame asked to draw, so a run can read what was shown.
package com.meltevel.remnants.stubs.mc1211;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw calls of a frame, one line each: the world (models, quads, entities, particles, sounds), the HUD and
 * the open screen. What happens between two frames (particles spawned, sounds played) counts for the next one.
 */
public final class Frame {
    public final List<String> world = new ArrayList<>();
    public final List<String> hud = new ArrayList<>();
    public final List<String> screen = new ArrayList<>();

    private static Frame current = new Frame();
    private static Frame last = new Frame();

    /** The frame being drawn now. */
    public static Frame current() { return current; }

    /** The last frame that was finished. */
    public static Frame last() { return last; }

    /** Ends the frame being drawn: it becomes the last one. */
    public static void finish() {
        last = current;
        current = new Frame();
    }

    public static void world(String line) { current.world.add(line); }
}
