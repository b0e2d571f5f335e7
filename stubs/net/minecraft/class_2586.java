// Stand-in for Minecraft's BlockEntity (class_2586): the stand-in world has none. Not the real code.
package net.minecraft;

public abstract class class_2586 {
}
