// Stand-in for Minecraft's ItemGroups (class_7706). Not the real code.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    private static class_5321<class_1761> key(String path) {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("item_group")), class_2960.method_60656(path));
    }

    public static final class_5321<class_1761> field_40197 = key("functional_blocks");
    public static final class_5321<class_1761> field_40200 = key("search");
}
