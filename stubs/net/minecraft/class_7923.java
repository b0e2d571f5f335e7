// Stand-in for Minecraft's Registries (class_7923). Not the real code.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2348<class_2248> field_41175 = new class_2348<>(class_2960.method_60656("air"), class_7924.field_41254);
    public static final class_2348<class_1792> field_41178 = new class_2348<>(class_2960.method_60656("air"), class_7924.field_41197);
    public static final class_2370<class_3414> field_41172 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("sound_event")));

    static {
        // Vanilla content the stand-in ships, registered the way Minecraft's bootstrap does.
        class_2246.bootstrap();
        class_1802.bootstrap();
    }
}
