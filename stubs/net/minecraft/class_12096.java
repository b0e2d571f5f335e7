// Stand-in for Minecraft's PermissionSet (class_12096). Not the real code.
package net.minecraft;

public interface class_12096 {
    boolean hasPermission(class_12087 permission);
}
