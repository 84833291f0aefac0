// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** A value together with the format it is written in. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }

    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, ops.getMap(value).result().map(m -> m.get(key)).orElse(null));
    }

    public Dynamic<T> remove(String key) {
        return ops.getMap(value).result().map(m -> {
            Map<String, T> copy = new LinkedHashMap<>(m);
            copy.remove(key);
            return new Dynamic<>(ops, ops.createMap(copy));
        }).orElse(this);
    }

    /** Sets a key of a map; on anything but a map the value is returned unchanged. */
    public Dynamic<T> set(String key, Dynamic<?> entry) {
        return ops.getMap(value).result().map(m -> {
            Map<String, T> copy = new LinkedHashMap<>(m);
            copy.put(key, entry.convert(ops));
            return new Dynamic<>(ops, ops.createMap(copy));
        }).orElse(this);
    }

    /** Rewrites this value in another format. */
    public <U> U convert(DynamicOps<U> out) {
        // Returns the converted value itself, whereas DataFixerUpper's Dynamic.convert returns a
        // new Dynamic over the target format.
        var map = ops.getMap(value).result();
        if (map.isPresent()) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.get().forEach((k, v) -> converted.put(k, new Dynamic<>(ops, v).convert(out)));
            return out.createMap(converted);
        }
        var list = ops.getList(value).result();
        if (list.isPresent()) return out.createList(list.get().stream().map(v -> new Dynamic<>(ops, v).convert(out)).toList());
        var string = ops.getStringValue(value).result();
        if (string.isPresent()) return out.createString(string.get());
        var number = ops.getNumberValue(value).result();
        if (number.isPresent()) return out.createNumeric(number.get());
        return ops.getBooleanValue(value).result().map(out::createBoolean).orElseGet(out::empty);
    }

    public Dynamic<T> createInt(int i) { return new Dynamic<>(ops, ops.createInt(i)); }

    public int asInt(int fallback) {
        return ops.getNumberValue(value).result().map(Number::intValue).orElse(fallback);
    }
}
