// Stand-in for Minecraft's ShapeContext (class_3726). Not the real code.
package net.minecraft;

public interface class_3726 {
}
