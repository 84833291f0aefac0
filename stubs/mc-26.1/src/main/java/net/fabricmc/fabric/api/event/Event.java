// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Listeners of one callback type; the invoker calls each in registration order. */
public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    private Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (T listener : new ArrayList<>(listeners)) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return null;
        });
    }

    public static <T> Event<T> create(Class<T> type) {
        Event<T> event = new Event<>(type);
        ALL.add(event);
        return event;
    }

    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }

    /** Forgets every listener of every event: a fresh start in the same process. */
    public static void clearAll() { ALL.forEach(e -> e.listeners.clear()); }
}
