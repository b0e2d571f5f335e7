// Stand-in for Minecraft's NbtCompound (class_2487): a map from names to NBT values. Not the real code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** put: returns the value it replaced, or null. */
    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, new class_2497(value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        entries.put(key, new class_2503(value));
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    /** get: the value under key, or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** As in Minecraft, NBT values are equal when their contents are. */
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() {
        return entries.toString();
    }
}
