// Stand-in for DataFixerUpper's Codec: turns values of type A into a tree format (DynamicOps) and back. Not the real code.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

@SuppressWarnings("unchecked")
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = of((o, b) -> o.createNumeric((byte) (b ? 1 : 0)), (o, t) -> o.getNumberValue(t).map(n -> n.byteValue() != 0));
    Codec<Integer> INT = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = of(DynamicOps::createNumeric, (o, t) -> o.getNumberValue(t).map(Number::longValue));
    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);

    /** A codec of one value of the tree (the two functions see the ops with T erased). */
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, Object> write, BiFunction<DynamicOps<Object>, Object, DataResult<A>> read) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return DataResult.success((T) write.apply((DynamicOps<Object>) ops, a)); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) { return read.apply((DynamicOps<Object>) ops, t); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S s) { return self.encodeStart(ops, from.apply(s)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T t) { return self.parse(ops, t).map(to); }
        };
    }

    /** Every element must encode and decode, else the whole list is an error. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> l) { return all(l, a -> self.encodeStart(ops, a)).map(ts -> ops.createList(ts.stream())); }
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T t) { return ops.getStream(t).flatMap(s -> all(s.toList(), e -> self.parse(ops, e))); }
        };
    }

    private static <X, Y> DataResult<List<Y>> all(List<X> xs, Function<X, DataResult<Y>> f) {
        DataResult<List<Y>> r = DataResult.success(new ArrayList<>());
        for (X x : xs) r = r.flatMap(l -> f.apply(x).map(y -> { l.add(y); return l; }));
        return r;
    }

    /** A required field: decoding fails when it is missing. */
    default MapCodec<A> fieldOf(String name) {
        return field(name, false, null);
    }

    /** A field that may be missing (then defaultValue); a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, true, defaultValue);
    }

    private MapCodec<A> field(String name, boolean optional, A dflt) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> out) {
                return optional && Objects.equals(a, dflt) ? DataResult.success(out) : self.encodeStart(ops, a).map(t -> { out.put(name, t); return out; });
            }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                T t = in.get(name);
                return t != null ? self.parse(ops, t).mapError(e -> name + ": " + e) : optional ? DataResult.success(dflt) : DataResult.error(() -> "No key " + name);
            }
        };
    }

    /** A codec that writes an empty map and always reads the supplied value. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new MapCodec<A>() {
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) { return DataResult.success(value.get()); }
        }.codec();
    }
}
