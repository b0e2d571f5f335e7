// Stand-in for Minecraft's Block (class_2248). Not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> field_46280 = method_54094(class_2248::new);
    /** Block.NOTIFY_ALL: setBlockState flags that update neighbours and tell clients. */
    public static final int field_31036 = 3;

    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.stateManager = builder.build(class_2680::new);
        this.defaultState = stateManager.method_11664();
    }

    /** Block.createCodec(factory): the block's settings under "properties", as Minecraft does. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.unit(class_4970.class_2251::method_9637).fieldOf("properties").forGetter(class_4970::method_54095)
        ).apply(i, factory));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return field_46280; }

    /** Block.createCuboidShape(minX, minY, minZ, maxX, maxY, maxZ) in 1/16 of a block. */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_259.method_1081(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Block.appendProperties(builder) */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    /** Block.getStateManager() */
    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }

    /** Block.getDefaultState() */
    public final class_2680 method_9564() { return defaultState; }

    /** Block.setDefaultState(state) */
    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    /** Block.getPlacementState(context) */
    public class_2680 method_9605(class_1750 context) { return method_9564(); }

    /** Block.onPlaced(world, pos, state, placer, stack) */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {}

    /** Block.asItem() */
    @Override
    public class_1792 method_8389() {
        return class_1792.field_8003.getOrDefault(this, class_1802.field_8162);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        // An unregistered block prints its settings' registry key, or "unregistered" if there is
        // none. Minecraft's Block.toString prints only the registry id, and Minecraft's defaulted
        // block registry answers its default id (air) for a block that was never registered.
        return "Block{" + (id != null ? id : settings.registryKey != null ? settings.registryKey.method_29177() : "unregistered") + "}";
    }
}
