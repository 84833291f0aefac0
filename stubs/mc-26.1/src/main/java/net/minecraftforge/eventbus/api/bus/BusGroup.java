// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

/** A mod's own buses, one per event type. */
public final class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> type) { return (EventBus<T>) buses.computeIfAbsent(type, EventBus::create); }
}
