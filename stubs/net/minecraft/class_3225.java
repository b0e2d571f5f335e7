// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225), with Fabric API's events where Fabric puts them. Not the real code.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) { this.player = player; }

    /** ServerPlayerInteractionManager.tryBreakBlock(pos): Fabric's BEFORE event may refuse; else the block is removed. */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_27852(class_2246.field_10124)) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) return false;
        return world.method_8650(pos, false);
    }

    /**
     * ServerPlayerInteractionManager.interactBlock(player, world, stack, hand, hit): Fabric's UseBlockCallback,
     * then the block's onUse, then the item's useOnBlock.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (result != class_1269.field_5811) return result;
        class_2680 state = world.method_8320(hit.method_17777());
        if (!player.method_5715()) {
            result = state.method_26204().method_55766(state, world, hit.method_17777(), player, hit);
            if (result.method_23665()) return result;
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(world, player, hand, stack, hit));
    }
}
