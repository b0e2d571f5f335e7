// Stand-in for DataFixerUpper's MapCodec: a codec for some fields of a map value, the building block of records. Not the real code.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface MapCodec<A> {
    /** Adds this codec's fields for input to out. */
    <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    /** Reads this codec's fields out of a map. */
    <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Pairs this field with the getter that reads it from the record type O. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A whole-value codec: encodes to a map, decodes from one. */
    default Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return self.encode(a, ops, new LinkedHashMap<>()).map(ops::createMap); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) { return ops.getMap(t).flatMap(m -> self.decode(ops, m)); }
        };
    }
}
