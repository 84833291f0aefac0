// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

/** Where the mouse pointer is, in window pixels. */
public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** Moves the pointer (the stand-in has no real mouse). */
    public void setPos(double x, double y) {
        xpos = x;
        ypos = y;
    }
}
