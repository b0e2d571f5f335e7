// Stand-in for Minecraft's NbtInt (class_2497): a int NBT value. Not the real code.
package net.minecraft;

public final class class_2497 extends class_2514 {
    class_2497(int value) {
        super(value);
    }
}
