package com.meltevel.remnants.ballistics.registry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * A registry entry declared for deferred registration.
 *
 * <p>The value is {@linkplain #create() created} from the factory, and the registered object is
 * then {@linkplain #bind(Object) bound} back so that {@link #get()} can return it.
 */
public final class RegistryHolder<T> implements Supplier<T> {

    private final class_5321<? extends class_2378<? super T>> registry;
    private final class_2960 id;
    private final Supplier<? extends T> factory;
    /**
     * Null until bind(); both isBound() and get() rely on this.
     */
    private T value;

    RegistryHolder(class_5321<? extends class_2378<? super T>> registry, class_2960 id, Supplier<? extends T> factory) {
        this.registry = registry;
        this.id = id;
        this.factory = factory;
    }

    public class_5321<? extends class_2378<? super T>> registry() {
        return registry;
    }

    public class_2960 id() {
        return id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_5321<T> key() {
        // Raw casts are needed only to get past the wildcard on the registry key type.
        return (class_5321<T>) class_5321.method_29179((class_5321) registry, id);
    }

    /** The registered object. Throws a descriptive error if accessed before registration. */
    @Override
    public T get() {
        // Throws NullPointerException with this message rather than returning null.
        return Objects.requireNonNull(value, () -> "Registry entry " + id + " used before it was registered");
    }

    public boolean isBound() {
        return value != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_6880<T> holder() {
        // The registry is looked up by its key's location; an unknown location throws with the
        // message below.
        class_2378<T> reg = (class_2378) class_7923.field_41167.method_10223(registry.method_29177());
        return (class_6880) Objects.requireNonNull(reg, () -> "Unknown registry " + registry.method_29177())
                .method_40290(key());
    }

    /** Creates a new value from the factory. */
    public T create() {
        // Runs the factory again on every call and binds nothing; the caller must pass the
        // registered result to bind().
        return factory.get();
    }

    /** Binds the object that was registered. */
    public void bind(T value) {
        // Binding null makes the holder unbound again.
        this.value = value;
    }
}
