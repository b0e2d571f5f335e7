// Stand-in for Minecraft's NbtOps (class_2509): DynamicOps for NBT, so codecs read and write NBT trees. Not the real code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509(); // INSTANCE

    private class_2509() {
    }

    @Override
    public class_2520 createNumeric(Number n) {
        // Minecraft's NbtOps makes every such number an NBT double; here bytes and longs keep
        // their type and any other number, floats included, is cut to an int.
        return n instanceof Byte b ? new class_2481(b) : n instanceof Long l ? new class_2503(l) : new class_2497(n.intValue());
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 t) {
        return t instanceof class_2514 n ? DataResult.success(n.value) : error("number", t);
    }

    @Override
    public class_2520 createString(String s) {
        return new class_2519(s);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 t) {
        return t instanceof class_2519 s ? DataResult.success(s.value) : error("string", t);
    }

    @Override
    public class_2520 createList(Stream<class_2520> s) {
        class_2499 list = new class_2499();
        s.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Stream<class_2520>> getStream(class_2520 t) {
        return t instanceof class_2499 l ? DataResult.success(l.stream()) : error("list", t);
    }

    @Override
    public class_2520 createMap(Map<String, class_2520> map) {
        class_2487 c = new class_2487();
        c.entries.putAll(map);
        return c;
    }

    @Override
    public DataResult<Map<String, class_2520>> getMap(class_2520 t) {
        return t instanceof class_2487 c ? DataResult.success(c.entries) : error("map", t);
    }

    private static <R> DataResult<R> error(String what, class_2520 t) {
        return DataResult.error(() -> "Not a " + what + ": " + t);
    }
}
