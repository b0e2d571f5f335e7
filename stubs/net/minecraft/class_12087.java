// Stand-in for Minecraft's Permission (class_12087): something a permission set may grant. Not the real code.
package net.minecraft;

public interface class_12087 {
    /** Permission.Level: granted to permission sets of at least this level. */
    record class_12089(class_12094 level) implements class_12087 {
    }
}
