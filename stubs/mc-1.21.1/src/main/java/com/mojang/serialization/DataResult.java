// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a value or an error message. */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * An error here carries no partial result. DataFixerUpper also has error overloads that keep a
     * partial value, which resultOrPartial can return.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return Optional.ofNullable(value); }
    public Optional<String> errorMessage() { return error == null ? Optional.empty() : Optional.of(error.get()); }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(value)) : error(error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.get());
        return value;
    }

    @Override
    public String toString() { return error == null ? "DataResult[" + value + "]" : "DataResult.error[" + error.get() + "]"; }
}
