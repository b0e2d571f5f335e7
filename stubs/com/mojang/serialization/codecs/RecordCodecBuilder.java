// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from fields (MapCodec.forGetter) and a constructor. Not the real code.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** A field: its MapCodec and the getter that takes it out of the record O. group(...).apply(...) joins fields into the record. */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    final Function<O, F> getter;
    final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private <T> DataResult<Map<String, T>> write(O o, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(o), ops, out);
    }

    /** The shared mechanism: writes every field of the record; reads them all (the first error wins) into an Object[] for the constructor. The result is only used with R = O. */
    private static <O, R> RecordCodecBuilder<O, R> join(Function<Object[], R> constructor, RecordCodecBuilder<O, ?>... fields) {
        return of(o -> (R) o, new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(R r, DynamicOps<T> ops, Map<String, T> out) {
                DataResult<Map<String, T>> res = DataResult.success(out);
                for (RecordCodecBuilder<O, ?> f : fields) res = res.flatMap(m -> f.write((O) r, ops, m));
                return res;
            }
            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> in) {
                DataResult<Object[]> res = DataResult.success(new Object[fields.length]);
                for (int i = 0; i < fields.length; i++) {
                    int j = i;
                    res = res.flatMap(v -> fields[j].codec.decode(ops, in).map(x -> { v[j] = x; return v; }));
                }
                return res.map(constructor);
            }
        });
    }

    /** What the lambda given to create/mapCodec receives; it groups the fields. */
    public static final class Instance<O> {
        /**
         * This stub groups only 1 to 8 fields, unlike DataFixerUpper, which offers group overloads
         * for up to 16.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(a); }
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) { return new P2<>(a, b); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) { return new P3<>(a, b, c); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d) { return new P4<>(a, b, c, d); }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e) { return new P5<>(a, b, c, d, e); }
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f) { return new P6<>(a, b, c, d, e, f); }
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g) { return new P7<>(a, b, c, d, e, f, g); }
        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g, RecordCodecBuilder<O, T8> h) { return new P8<>(a, b, c, d, e, f, g, h); }
    }

    /** The grouped fields; apply gives them to a constructor of 1..8 arguments. */
    static class P<O> {
        private final RecordCodecBuilder<O, ?>[] fields;

        private P(RecordCodecBuilder<O, ?>... fields) {
            this.fields = fields;
        }

        <R> RecordCodecBuilder<O, R> with(Function<Object[], R> constructor) {
            return join(constructor, fields);
        }
    }

    public static final class P1<O, T1> extends P<O> {
        P1(RecordCodecBuilder<O, ?>... f) { super(f); }
        /**
         * The Instance argument is ignored here; the fields are joined by position in join. In
         * DataFixerUpper, apply uses the instance to combine the fields.
         */
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function<T1, R> fn) { return with(v -> fn.apply((T1) v[0])); }
    }

    public static final class P2<O, T1, T2> extends P<O> {
        P2(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, BiFunction<T1, T2, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1])); }
    }

    public static final class P3<O, T1, T2, T3> extends P<O> {
        P3(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function3<T1, T2, T3, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2])); }
    }

    public static final class P4<O, T1, T2, T3, T4> extends P<O> {
        P4(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function4<T1, T2, T3, T4, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3])); }
    }

    public static final class P5<O, T1, T2, T3, T4, T5> extends P<O> {
        P5(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function5<T1, T2, T3, T4, T5, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4])); }
    }

    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends P<O> {
        P6(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function6<T1, T2, T3, T4, T5, T6, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5])); }
    }

    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> extends P<O> {
        P7(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function7<T1, T2, T3, T4, T5, T6, T7, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6])); }
    }

    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> extends P<O> {
        P8(RecordCodecBuilder<O, ?>... f) { super(f); }
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> fn) { return with(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7])); }
    }
}
