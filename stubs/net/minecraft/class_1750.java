// Stand-in for Minecraft's ItemPlacementContext (class_1750): the aimed block itself when it gives way, else the one beside it. Not the real code.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    /** ItemPlacementContext.canReplaceExisting */
    protected boolean field_7904;

    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.hit());
        this.placementPos = context.hit().method_17777().method_35851(context.hit().method_17780());
        this.field_7904 = context.method_8045().method_8320(context.hit().method_17777()).method_26166(this);
    }

    @Override
    public class_2338 method_8037() { return field_7904 ? super.method_8037() : placementPos; }

    /** ItemPlacementContext.canPlace() */
    public boolean method_7716() {
        return field_7904 || method_8045().method_8320(method_8037()).method_26166(this);
    }
}
