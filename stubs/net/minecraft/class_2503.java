// Stand-in for Minecraft's NbtLong (class_2503): a long NBT value. Not the real code.
package net.minecraft;

public final class class_2503 extends class_2514 {
    class_2503(long value) {
        super(value);
    }
}
