// Stand-in for DataFixerUpper: only what the mods call.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Groups of record fields, applied to a constructor to make the record codec. */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {}

    public record P1<F, T1>(List<RecordCodecBuilder<?, ?>> fields) {
        /**
         * The instance argument is ignored in every apply here, and the fields go straight to
         * RecordCodecBuilder.combine. In DataFixerUpper, apply builds the result through that
         * instance.
         */
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function<T1, R> f) {
            return (App<F, R>) RecordCodecBuilder.combine(fields, v -> f.apply((T1) v[0]));
        }

        public <T2, T3, T4> P4<F, T1, T2, T3, T4> and(P3<F, T2, T3, T4> more) {
            List<RecordCodecBuilder<?, ?>> all = new ArrayList<>(fields);
            all.addAll(more.fields());
            return new P4<>(all);
        }
    }

    public record P2<F, T1, T2>(List<RecordCodecBuilder<?, ?>> fields) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, BiFunction<T1, T2, R> f) {
            return (App<F, R>) RecordCodecBuilder.combine(fields, v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    public record P3<F, T1, T2, T3>(List<RecordCodecBuilder<?, ?>> fields) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function3<T1, T2, T3, R> f) {
            return (App<F, R>) RecordCodecBuilder.combine(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public record P4<F, T1, T2, T3, T4>(List<RecordCodecBuilder<?, ?>> fields) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function4<T1, T2, T3, T4, R> f) {
            return (App<F, R>) RecordCodecBuilder.combine(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }
}
