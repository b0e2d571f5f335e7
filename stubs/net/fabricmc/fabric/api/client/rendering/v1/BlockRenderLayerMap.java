// Stand-in for Fabric API's BlockRenderLayerMap: remembers the render layer given to each block (nothing is rendered). Not the real code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_11515;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    private BlockRenderLayerMap() {}

    private static final Map<class_2248, class_11515> LAYERS = new HashMap<>();

    /** Puts the block in the given render layer. */
    public static void putBlock(class_2248 block, class_11515 layer) {
        LAYERS.put(block, layer);
    }
}
