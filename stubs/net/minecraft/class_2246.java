// Stand-in for Minecraft's Blocks (class_2246): the few vanilla blocks (and the stone block's item) the stand-in world needs. Not the real code.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().method_51371());

    static {
        class_2248 stone = register("stone", class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F));
        class_2960 id = class_2960.method_60656("stone");
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(stone,
                new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, id))));
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        class_2960 id = class_2960.method_60656(path);
        class_2248 block = new class_2248(settings.method_63500(class_5321.method_29179(class_7924.field_41254, id)));
        return class_2378.method_10230(class_7923.field_41175, id, block);
    }

    static void bootstrap() {}
}
