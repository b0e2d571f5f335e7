// Stand-in for Minecraft's NbtElement (class_2520): one value of an NBT tree. Not the real code.
package net.minecraft;

public interface class_2520 {
}
