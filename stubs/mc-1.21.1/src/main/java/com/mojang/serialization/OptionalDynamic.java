// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

/** The result of looking up a key in a {@link Dynamic}: a value or nothing. */
public final class OptionalDynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    OptionalDynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public int asInt(int fallback) {
        return value == null ? fallback : ops.getNumberValue(value).result().map(Number::intValue).orElse(fallback);
    }
}
