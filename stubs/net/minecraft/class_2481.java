// Stand-in for Minecraft's NbtByte (class_2481): a byte NBT value. Not the real code.
package net.minecraft;

public final class class_2481 extends class_2514 {
    class_2481(byte value) {
        super(value);
    }
}
