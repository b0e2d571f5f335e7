// Stand-in for Minecraft's BlockItem (class_1747): places its block as Minecraft does. Not the real code.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        class_1792.field_8003.put(block, this);
    }

    /** BlockItem.getBlock() */
    public class_2248 method_7711() { return block; }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /**
     * BlockItem.place(context): the block's placement state (null refuses and keeps the item), then
     * setBlockState, the block's onPlaced, and one item used.
     */
    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_2680 state = block.method_9605(context);
        if (state == null) return class_1269.field_5814;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        block.method_9567(world, pos, state, context.method_8036(), context.method_8041());
        // Minecraft skips this for creative players; this stub always uses one.
        context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
