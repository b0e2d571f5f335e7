// Stand-in for Minecraft's DefaultedRegistry (class_2348): an unknown id gives the default entry. Not the real code.
package net.minecraft;

public class class_2348<T> extends class_2370<T> {
    private final class_2960 defaultId;

    public class_2348(class_2960 defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = defaultId;
    }

    @Override
    public T method_63535(class_2960 id) {
        T found = super.method_63535(id);
        return found != null ? found : super.method_63535(defaultId);
    }
}
