// Stand-in for Minecraft's EnumProperty (class_2754). Not the real code.
package net.minecraft;

import java.util.List;
import java.util.Locale;

public final class class_2754<T extends Enum<T>> extends class_2769<T> {
    private class_2754(String name, List<T> values) { super(name, values); }

    /** EnumProperty.of(name, type, values...) */
    @SafeVarargs
    public static <T extends Enum<T>> class_2754<T> method_11849(String name, Class<T> type, T... values) {
        // The type argument is ignored here; Minecraft's EnumProperty keeps it.
        return new class_2754<>(name, List.of(values));
    }

    @Override public String valueName(Comparable<?> value) { return value.toString().toLowerCase(Locale.ROOT); }
}
