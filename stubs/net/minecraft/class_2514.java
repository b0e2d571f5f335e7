// Stand-in for Minecraft's AbstractNbtNumber (class_2514): base of the numeric NBT values. Not the real code.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    final Number value;

    class_2514(Number value) {
        this.value = value;
    }

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((class_2514) o).value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        // Unlike Minecraft, bytes and longs print without their b/L suffix.
        return value + "";
    }
}
