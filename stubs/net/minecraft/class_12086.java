// Stand-in for Minecraft's level-based PermissionSet (class_12086, Yarn LeveledPermissionPredicate). Not the real code.
package net.minecraft;

public interface class_12086 extends class_12096 {
    /** OWNERS: level 4, the server console */
    class_12086 field_63185 = method_75010(class_12094.field_63200);

    /** getLevel() */
    class_12094 method_75009();

    /** fromLevel(level): the set of that level. */
    static class_12086 method_75010(class_12094 level) {
        return () -> level;
    }

    /** A Level permission is granted when this set's level is at least that level. */
    @Override
    default boolean hasPermission(class_12087 permission) {
        return permission instanceof class_12087.class_12089 required && method_75009().compareTo(required.level()) >= 0;
    }
}
