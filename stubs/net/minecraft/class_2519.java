// Stand-in for Minecraft's NbtString (class_2519): a string NBT value. Not the real code.
package net.minecraft;

public final class class_2519 implements class_2520 {
    final String value;

    class_2519(String value) {
        this.value = value;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        // Unlike Minecraft, quotes inside the value are not escaped.
        return '"' + value + '"';
    }
}
