// Stand-in for Minecraft's ItemUsageContext (class_1838). Not the real code.
package net.minecraft;

public class class_1838 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hit;
    private final class_1937 world;
    private final class_1799 stack;

    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    protected class_3965 hit() { return hit; }

    /** ItemUsageContext.getBlockPos() */
    public class_2338 method_8037() { return hit.method_17777(); }
    /** ItemUsageContext.getPlayer() */
    public class_1657 method_8036() { return player; }
    /** ItemUsageContext.getHand() */
    public class_1268 method_20287() { return hand; }
    /** ItemUsageContext.getWorld() */
    public class_1937 method_8045() { return world; }
    /** ItemUsageContext.getStack() */
    public class_1799 method_8041() { return stack; }
    /** ItemUsageContext.getHorizontalPlayerFacing() */
    public class_2350 method_8042() { return player == null ? class_2350.field_11043 : player.method_5735(); }
}
