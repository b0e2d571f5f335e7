// Stand-in for Minecraft's World (class_1937): block states by position, air where nothing was set, build height -64..319. Not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
    private static final int BOTTOM_Y = -64, TOP_Y = 319;

    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final boolean client;

    protected class_1937(boolean client) {
        this.client = client;
    }

    /** World.isClient() */
    public boolean method_8608() { return client; }

    /** HeightLimitView.isOutOfHeightLimit(pos) */
    public boolean method_31606(class_2338 pos) {
        return pos.method_10264() < BOTTOM_Y || pos.method_10264() > TOP_Y;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos.method_10063());
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /**
     * ModifiableWorld.setBlockState(pos, state, flags). On a server world, when the block at the position
     * changes, the old block's onStateReplaced is called, as Minecraft 1.21.5+ does.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos)) return false;
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_27852(class_2246.field_10124)) blocks.remove(pos.method_10063());
        else blocks.put(pos.method_10063(), state);
        if (this instanceof class_3218 server && !old.method_27852(state.method_26204())) {
            old.method_26204().method_66388(old, server, pos, false);
        }
        return true;
    }

    /** ModifiableWorld.removeBlock(pos, move) */
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
}
