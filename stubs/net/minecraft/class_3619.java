// Stand-in for Minecraft's PistonBehavior (class_3619). Not the real code.
package net.minecraft;

public enum class_3619 {
    field_15972
}
