// Stand-in for Minecraft's SimpleRegistry (class_2370). Not the real code.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    void add(class_2960 id, T value) {
        // There is no freezing here: Minecraft's SimpleRegistry throws on adding once frozen,
        // while this stub accepts new ids at any time.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id in " + key + ": " + id);
        if (ids.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key + ": " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override public T method_63535(class_2960 id) { return byId.get(id); }
    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
