// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired when the mouse turns the player; listeners may change the sensitivity. */
public class CalculatePlayerTurnEvent extends Event {
    private double mouseSensitivity;

    public CalculatePlayerTurnEvent(double mouseSensitivity) {
        this.mouseSensitivity = mouseSensitivity;
    }

    public double getMouseSensitivity() { return mouseSensitivity; }
    public void setMouseSensitivity(double mouseSensitivity) { this.mouseSensitivity = mouseSensitivity; }
}
