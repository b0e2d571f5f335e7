// Stand-in for Minecraft's PermissionLevel (class_12094): the operator levels 0 to 4, in order. Not the real code.
package net.minecraft;

public enum class_12094 {
    /** ALL (0) */
    field_63196,
    /** MODERATORS (1) */
    field_63197,
    /** GAMEMASTERS (2) */
    field_63198,
    /** ADMINS (3) */
    field_63199,
    /** OWNERS (4) */
    field_63200;

    /** fromLevel(int): the level of that number, out-of-range numbers clamped to 0..4. */
    public static class_12094 method_75027(int level) {
        return values()[Math.max(0, Math.min(4, level))];
    }
}
