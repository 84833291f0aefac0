// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

/** Where the mouse pointer is, in window pixels, and how far a mouse movement turns the player. */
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

    /** The mouse moved by that many pixels: the player turns by them times the cube of the sensitivity (as the loader's hooks leave it) scaled to 0.2-0.8, times 8. */
    public void turnPlayer(double dx, double dy) {
        Minecraft minecraft = Minecraft.getInstance();
        double scale = minecraft.loader().mouseSensitivity(minecraft.options.sensitivity().get()) * 0.6 + 0.2;
        double perPixel = scale * scale * scale * 8.0;
        minecraft.player.turn(dx * perPixel, dy * perPixel);
    }
}
