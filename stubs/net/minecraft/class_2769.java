// Stand-in for Minecraft's Property (class_2769): a named block-state property with its values. Not the real code.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** Property.getName() */
    public String method_11899() { return name; }

    /** Property.getValues() */
    public List<T> method_11898() { return values; }

    /** Text of a value as Minecraft prints it in a block state. */
    public String valueName(Comparable<?> value) { return String.valueOf(value); }

    /** As in Minecraft, two properties of the same kind, name and values are the same property. */
    @Override public boolean equals(Object o) {
        return o instanceof class_2769<?> p && p.getClass() == getClass() && p.name.equals(name) && p.values.equals(values);
    }
    @Override public int hashCode() { return 31 * name.hashCode() + values.hashCode(); }

    @Override public String toString() { return name; }
}
