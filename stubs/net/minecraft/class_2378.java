// Stand-in for Minecraft's Registry (class_2378): ids to values, in registration order. Not the real code.
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    /** Registry.register(registry, id, value) */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    /** Registry.get(id); a defaulted registry answers its default for an unknown id. */
    T method_63535(class_2960 id);

    /** Registry.getId(value) */
    class_2960 method_10221(T value);

    /** Registry.getIds() */
    Set<class_2960> method_10235();

    /** Registry.containsId(id) */
    boolean method_10250(class_2960 id);
}
