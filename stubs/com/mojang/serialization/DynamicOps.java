// Stand-in for DataFixerUpper's DynamicOps: how to build and read values of one tree format T (the part codecs use; map keys are strings here). Not the real code.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    /** A number of the tree; the boxed type picks its kind (Byte, Integer, Long). */
    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Map<String, T> map);

    DataResult<Map<String, T>> getMap(T input);
}
