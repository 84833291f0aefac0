// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** The listeners of one event type, called by priority (highest first), then in the order added. */
public final class EventBus<T> {
    private static final List<EventBus<?>> ALL = new ArrayList<>();
    private record Listener<T>(byte priority, Consumer<T> consumer) {}
    private final List<Listener<T>> listeners = new ArrayList<>();

    private EventBus() {}

    public static <T> EventBus<T> create(Class<T> type) {
        EventBus<T> bus = new EventBus<>();
        ALL.add(bus);
        return bus;
    }

    public void addListener(Consumer<T> listener) { addListener((byte) 0, listener); }

    public void addListener(byte priority, Consumer<T> listener) {
        listeners.add(new Listener<>(priority, listener));
        listeners.sort(Comparator.comparingInt(l -> -l.priority()));
    }

    public void post(T event) {
        for (Listener<T> l : new ArrayList<>(listeners)) l.consumer().accept(event);
    }

    /** Forgets every listener of every static bus: a fresh start in the same process. */
    public static void clearAll() { ALL.forEach(b -> b.listeners.clear()); }
}
