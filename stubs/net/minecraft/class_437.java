// Stand-in for Minecraft's Screen (class_437): children, focus, input routing and drawing as Minecraft 1.21.9+ does them, without narration or keyboard navigation. Not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    /** Screen.title */
    protected final class_2561 field_22785;
    /** Screen.children */
    private final List<class_364> field_22786 = new ArrayList<>();
    /** Screen.drawables */
    private final List<class_4068> field_33816 = new ArrayList<>();
    /** Screen.client */
    protected class_310 field_22787;
    /** Screen.textRenderer */
    protected class_327 field_22793;
    /** Screen.width */
    public int field_22789;
    /** Screen.height */
    public int field_22790;
    /** Screen.screenInitialized */
    private boolean field_42156;
    /** AbstractParentElement.focused */
    private class_364 field_22780;
    /** AbstractParentElement.dragging */
    private boolean field_22781;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * Screen.init(client, width, height): the first time, init(); after that (the screen shown again, or the
     * window resized) refreshWidgetPositions(), which by default clears the children and runs init() again.
     */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!field_42156) method_25426();
        else method_48640();
        field_42156 = true;
    }

    /** Screen.init(): where a screen adds its widgets. */
    protected void method_25426() {}

    /** Screen.refreshWidgetPositions() */
    protected void method_48640() { method_41843(); }

    /** Screen.clearAndInit() */
    protected void method_41843() {
        method_37067();
        method_48267();
        method_25426();
    }

    /** Screen.clearChildren() */
    protected void method_37067() {
        field_22786.clear();
        field_33816.clear();
    }

    /** Screen.addDrawableChild(child): drawn in the order added, and given input. */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        field_33816.add(child);
        field_22786.add(child);
        return child;
    }

    /** ParentElement.children() */
    public List<? extends class_364> method_25396() { return field_22786; }

    /** AbstractParentElement.setFocused(element): the old focused element is told it lost focus, the new one that it has it. */
    public void method_25395(class_364 focused) {
        if (field_22780 == focused) return;
        if (field_22780 != null) field_22780.method_25365(false);
        if (focused != null) focused.method_25365(true);
        field_22780 = focused;
    }

    /** Screen.setInitialFocus(element) */
    protected void method_48265(class_364 element) { method_25395(element); }

    /** Screen.blur() */
    public void method_48267() { method_25395(null); }

    /** Screen.tick(): once a client tick while shown. */
    public void method_25393() {}

    /** Screen.removed(): when another screen (or none) replaces this one. */
    public void method_25432() {}

    /** Screen.onDisplayed(): when it becomes the current screen. */
    public void method_49589() {}

    /** Screen.close(): back to no screen. */
    public void method_25419() { field_22787.method_1507(null); }

    /** Screen.shouldPause() */
    public boolean method_25421() { return true; }

    /** Screen.shouldCloseOnEsc() */
    public boolean method_25422() { return true; }

    /**
     * Screen.renderWithTooltip(...) as since 1.21.6: the background, then render(...), then the deferred
     * tooltip on top.
     */
    public final void method_47413(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        method_25420(context, mouseX, mouseY, deltaTicks);
        method_25394(context, mouseX, mouseY, deltaTicks);
        context.drawDeferredElements();
    }

    /** Screen.render(...): draws the drawable children in the order added. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (class_4068 d : field_33816) d.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    /** Screen.renderBackground(...): in a world, the darkening gradient over the whole screen (no blur in the stand-in). */
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        if (field_22787 != null && field_22787.field_1687 != null) {
            context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
        } else {
            context.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
        }
    }

    /** Screen.getTooltipFromItem(client, stack): the item's name (the stand-in's stacks have no other components to list). */
    public static List<class_2561> method_25408(class_310 client, class_1799 stack) {
        return List.of(stack.method_7964());
    }

    // Input, as ParentElement and Screen route it.

    /** ParentElement.hoveredElement(x, y): the first child under the pointer. */
    private class_364 hoveredElement(double x, double y) {
        for (class_364 child : field_22786) if (child.method_25405(x, y)) return child;
        return null;
    }

    /** ParentElement.mouseClicked(click, doubled): the child under the pointer gets the click; if it takes it, it gets the focus. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        class_364 child = hoveredElement(click.comp_4798(), click.comp_4799());
        if (child == null) return false;
        if (child.method_25402(click, doubled)) {
            method_25395(child);
            if (click.method_74245() == 0) field_22781 = true;
        }
        return true;
    }

    /** ParentElement.mouseReleased(click): ends a left-button drag, telling the focused child. */
    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && field_22781) {
            field_22781 = false;
            if (field_22780 != null) return field_22780.method_25406(click);
        }
        return false;
    }

    /** ParentElement.mouseDragged(click, offsetX, offsetY): goes to the focused child while dragging with the left button. */
    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return field_22780 != null && field_22781 && click.method_74245() == 0 && field_22780.method_25403(click, offsetX, offsetY);
    }

    /** ParentElement.mouseScrolled(...): goes to the child under the pointer. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        class_364 child = hoveredElement(mouseX, mouseY);
        return child != null && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /** Screen.keyPressed(input): Escape closes the screen; other keys go to the focused child. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.method_74231() && method_25422()) {
            method_25419();
            return true;
        }
        return field_22780 != null && field_22780.method_25404(input);
    }

    /** ParentElement.charTyped(input): goes to the focused child. */
    @Override
    public boolean method_25400(class_11905 input) {
        return field_22780 != null && field_22780.method_25400(input);
    }

    /** ParentElement.isFocused() */
    @Override
    public boolean method_25370() { return field_22780 != null; }
}
