// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes a value as some of the keys of a map. */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> void encode(A value, DynamicOps<T> ops, Map<String, T> output);

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value.get()); }
            @Override public <T> void encode(A v, DynamicOps<T> ops, Map<String, T> output) {}
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, Optional<A> fallback) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return fallback.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name + " in " + input.keySet()));
                }
                return codec.parse(ops, value);
            }

            @Override public <T> void encode(A value, DynamicOps<T> ops, Map<String, T> output) {
                // A value equal to the fallback is still written here, where DataFixerUpper's
                // optional field with a default leaves it out. A value that fails to encode is
                // dropped silently instead of failing the whole encoding.
                codec.encodeStart(ops, value).result().ifPresent(t -> output.put(name, t));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).map(to); }
            @Override public <T> void encode(S value, DynamicOps<T> ops, Map<String, T> output) { self.encode(from.apply(value), ops, output); }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(new Codec.Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                Map<String, T> map = new LinkedHashMap<>();
                self.encode(value, ops, map);
                return DataResult.success(ops.createMap(map));
            }
        }, new Codec.Decoder<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(m -> self.decode(ops, m)); }
        });
    }
}
