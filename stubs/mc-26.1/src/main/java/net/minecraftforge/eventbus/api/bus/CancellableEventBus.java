// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Consumer;

/** A bus whose events a listener may cancel, so that the game skips what the event announced. */
public final class CancellableEventBus<T> extends EventBus<T> {
    private CancellableEventBus() {}

    public static <T> CancellableEventBus<T> create(Class<T> type) { return new CancellableEventBus<>(); }

    /** A listener that cancels every event it sees, after it ran. */
    public void addListener(byte priority, boolean alwaysCancelling, Consumer<T> listener) {
        add(priority, event -> {
            listener.accept(event);
            return alwaysCancelling;
        });
    }
}
