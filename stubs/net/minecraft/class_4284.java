// Stand-in for Minecraft's DataFixTypes (class_4284): only passed along, the stand-in has no data fixers. Not the real code.
package net.minecraft;

public enum class_4284 {
    field_19212
}
