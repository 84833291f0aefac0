// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The listeners of one event type, called by priority (highest first), then in the order added. */
public class EventBus<T> {
    private static final List<EventBus<?>> ALL = new ArrayList<>();
    private record Listener<T>(byte priority, Predicate<T> cancels) {}
    private final List<Listener<T>> listeners = new ArrayList<>();

    protected EventBus() {
        ALL.add(this);
    }

    public static <T> EventBus<T> create(Class<T> type) { return new EventBus<>(); }

    public void addListener(Consumer<T> listener) { addListener((byte) 0, listener); }

    public void addListener(byte priority, Consumer<T> listener) {
        add(priority, event -> {
            listener.accept(event);
            return false;
        });
    }

    protected void add(byte priority, Predicate<T> listener) {
        listeners.add(new Listener<>(priority, listener));
        listeners.sort(Comparator.comparingInt(l -> -l.priority()));
    }

    /** Calls the listeners; true when one cancelled the event, which the later ones then miss. */
    public boolean post(T event) {
        for (Listener<T> l : new ArrayList<>(listeners)) if (l.cancels().test(event)) return true;
        return false;
    }

    /** Forgets every listener of every static bus: a fresh start in the same process. */
    public static void clearAll() { ALL.forEach(b -> b.listeners.clear()); }
}
