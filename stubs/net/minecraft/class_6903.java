// Stand-in for Minecraft's RegistryOps (class_6903): DynamicOps that carry the registries and forward every call to the ops they wrap. Not the real code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> ops;

    private class_6903(DynamicOps<T> ops) {
        this.ops = ops;
    }

    /** of(DynamicOps, WrapperLookup): wraps ops (unwrapping a RegistryOps first); the registries are not used here. */
    public static <T> class_6903<T> method_46632(DynamicOps<T> ops, class_7225.class_7874 registries) {
        return new class_6903<>(ops instanceof class_6903<T> r ? r.ops : ops);
    }

    public T createNumeric(Number n) { return ops.createNumeric(n); }
    public DataResult<Number> getNumberValue(T t) { return ops.getNumberValue(t); }
    public T createString(String s) { return ops.createString(s); }
    public DataResult<String> getStringValue(T t) { return ops.getStringValue(t); }
    public T createList(Stream<T> s) { return ops.createList(s); }
    public DataResult<Stream<T>> getStream(T t) { return ops.getStream(t); }
    public T createMap(Map<String, T> m) { return ops.createMap(m); }
    public DataResult<Map<String, T>> getMap(T t) { return ops.getMap(t); }
}
