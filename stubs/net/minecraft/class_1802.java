// Stand-in for Minecraft's Items (class_1802): the few vanilla items trades need. Not the real code.
package net.minecraft;

/**
 * Registers a handful of items; emerald, the ingots and the diamond sword get no field here,
 * unlike Minecraft's Items.
 */
public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8477 = register("diamond", new class_1792.class_1793());
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792.class_1793().method_7889(1));

    static {
        register("emerald", new class_1792.class_1793());
        register("gold_ingot", new class_1792.class_1793());
        register("iron_ingot", new class_1792.class_1793());
        register("diamond_sword", new class_1792.class_1793().method_7895(1561));
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        class_2960 id = class_2960.method_60656(path);
        class_1792 item = new class_1792(settings.method_63686(class_5321.method_29179(class_7924.field_41197, id)));
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    static void bootstrap() {}
}
