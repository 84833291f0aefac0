// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Reads and writes values of one type in any {@link DynamicOps} format. */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return parse(input.getOps(), input.getValue());
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.parse(ops, input); }
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encoder.encodeStart(ops, value); }
        };
    }

    interface Encoder<A> { <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value); }

    interface Decoder<A> { <T> DataResult<A> parse(DynamicOps<T> ops, T input); }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) { return self.encodeStart(ops, from.apply(value)); }
        }, new Decoder<>() {
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
        });
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return of(new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) { return from.apply(value).flatMap(a -> self.encodeStart(ops, a)); }
        }, new Decoder<>() {
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    /**
     * Encoding and decoding stop at the first failing element and return only that element's
     * error. DataFixerUpper's list codec also keeps the elements that did succeed as a partial
     * result.
     */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }
        }, new Decoder<>() {
            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    List<A> out = new ArrayList<>();
                    for (T t : list) {
                        DataResult<A> r = self.parse(ops, t);
                        if (r.isError()) return DataResult.error(() -> r.errorMessage().orElse(""));
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.field(name, this, Optional.of(fallback));
    }

    /** A codec for a type chosen by the value under {@code typeKey}; the rest of the map goes to that type's codec. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return of(new Encoder<>() {
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) {
                A key = type.apply(value);
                Map<String, T> map = new LinkedHashMap<>();
                DataResult<T> keyResult = self.encodeStart(ops, key);
                if (keyResult.isError()) return keyResult;
                map.put(typeKey, keyResult.getOrThrow());
                ((MapCodec<E>) codec.apply(key)).encode(value, ops, map);
                return DataResult.success(ops.createMap(map));
            }
        }, new Decoder<>() {
            @Override public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T key = map.get(typeKey);
                    if (key == null) return DataResult.error(() -> "Missing " + typeKey + " in " + input);
                    return self.parse(ops, key).flatMap(a -> codec.apply(a).decode(ops, map).map(e -> (E) e));
                });
            }
        });
    }

    Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Boolean> BOOL = primitive(DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<Integer> INT = primitive(DynamicOps::createInt, (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Float> FLOAT = primitive(DynamicOps::createFloat, (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
    Codec<Dynamic<?>> PASSTHROUGH = of(new Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Dynamic<?> value) { return DataResult.success(value.convert(ops)); }
    }, new Decoder<>() {
        @Override public <T> DataResult<Dynamic<?>> parse(DynamicOps<T> ops, T input) { return DataResult.success(new Dynamic<>(ops, input)); }
    });

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(i -> i >= min && i <= max ? DataResult.success(i)
                : DataResult.error(() -> "Value " + i + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(f -> f >= min && f <= max ? DataResult.success(f)
                : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]"));
    }

    /** A map whose keys are written as strings by the key codec. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    DataResult<String> key = keys.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> val = values.encodeStart(ops, e.getValue());
                    if (key.isError() || val.isError()) return DataResult.error(() -> "Cannot encode map entry " + e);
                    out.put(key.getOrThrow(), val.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        }, new Decoder<>() {
            @Override public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : map.entrySet()) {
                        DataResult<K> key = keys.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> val = values.parse(ops, e.getValue());
                        if (key.isError() || val.isError()) return DataResult.error(() -> "Bad map entry " + e.getKey());
                        out.put(key.getOrThrow(), val.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, A, Object> writer,
                                          BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader) {
        return of(new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success((T) writer.apply((DynamicOps<Object>) ops, value)); }
        }, new Decoder<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return reader.apply((DynamicOps<Object>) ops, input); }
        });
    }
}
