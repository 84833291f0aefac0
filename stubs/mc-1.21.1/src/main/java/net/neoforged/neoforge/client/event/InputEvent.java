// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired on player input. */
public abstract class InputEvent extends Event {
    /** An attack, use or pick click is about to act; cancelling it stops the action. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
        public void setSwingHand(boolean value) {}
    }
}
