// Stand-in for Minecraft's AbstractNbtNumber (class_2514): base of the numeric NBT values. Not the real code.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    final Number value;

    class_2514(Number value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
