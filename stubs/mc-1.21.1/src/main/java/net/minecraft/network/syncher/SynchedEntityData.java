// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity's values that clients see. Ids count up along the class hierarchy, so a subclass's ids
 * follow its parent's.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Object[] values;
    private final EntityDataAccessor<?>[] accessors;

    private SynchedEntityData(Object[] values, EntityDataAccessor<?>[] accessors) {
        this.values = values;
        this.accessors = accessors;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = owner; c != null && id < 0; c = c.getSuperclass()) id = LAST_ID.getOrDefault(c, -1);
        id++;
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (accessor.id() >= values.length || accessors[accessor.id()] == null) throw new IllegalArgumentException("Data value id not defined: " + accessor.id());
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values[accessor.id()] = value;
    }

    /** Takes the values of the same entity on the server, as the client's copy does when they are sent. */
    public void assignValues(SynchedEntityData server) { System.arraycopy(server.values, 0, values, 0, values.length); }

    /** The values an entity defines, each with its starting value. */
    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();

        public Builder(Object entity) {}

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (accessors.putIfAbsent(accessor.id(), accessor) != null) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            int size = accessors.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] array = new Object[size];
            EntityDataAccessor<?>[] defined = new EntityDataAccessor<?>[size];
            accessors.forEach((id, a) -> { array[id] = values.get(id); defined[id] = a; });
            return new SynchedEntityData(array, defined);
        }
    }
}
