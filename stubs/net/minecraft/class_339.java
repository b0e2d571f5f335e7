// Stand-in for Minecraft's ClickableWidget (class_339): a box on a screen with a message, clicked with the left button while visible and active. Not the real code.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    /** ClickableWidget.width */
    protected int field_22758;
    /** ClickableWidget.height */
    protected int field_22759;
    /** ClickableWidget.x */
    private int field_22760;
    /** ClickableWidget.y */
    private int field_22761;
    /** ClickableWidget.message */
    protected class_2561 field_22754;
    /** ClickableWidget.hovered */
    protected boolean field_22762;
    /** ClickableWidget.active */
    public boolean field_22763 = true;
    /** ClickableWidget.visible */
    public boolean field_22764 = true;
    /** ClickableWidget.focused */
    private boolean field_22756;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22754 = message;
    }

    /** Widget.getX() */
    public int method_46426() { return field_22760; }
    /** Widget.getY() */
    public int method_46427() { return field_22761; }
    /** Widget.getWidth() */
    public int method_25368() { return field_22758; }
    /** Widget.getHeight() */
    public int method_25364() { return field_22759; }

    /** ClickableWidget.setMessage(message) */
    public void method_25355(class_2561 message) { this.field_22754 = message; }
    /** ClickableWidget.getMessage() */
    public class_2561 method_25369() { return field_22754; }

    /** ClickableWidget.isHovered() (as of the last render) */
    public boolean method_49606() { return field_22762; }

    @Override public boolean method_25370() { return field_22756; }
    @Override public void method_25365(boolean focused) { this.field_22756 = focused; }

    /** ClickableWidget.render(...): draws the widget when visible, noting whether the pointer is over it. */
    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        if (!field_22764) return;
        field_22762 = inBounds(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, deltaTicks);
    }

    /** ClickableWidget.renderWidget(...) */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks);

    /** ClickableWidget.onClick(click, doubled) */
    public void method_25348(class_11909 click, boolean doubled) {}

    /** ClickableWidget.mouseClicked(click, doubled): a left click inside a visible, active widget is its onClick. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!interactable() || click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        method_25348(click, doubled);
        return true;
    }

    /** ClickableWidget.mouseReleased(click) */
    @Override
    public boolean method_25406(class_11909 click) { return click.method_74245() == 0; }

    /** ClickableWidget.mouseDragged(click, offsetX, offsetY) */
    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return click.method_74245() == 0; }

    /** ClickableWidget.isMouseOver(x, y): only while visible and active. */
    @Override
    public boolean method_25405(double mouseX, double mouseY) { return interactable() && inBounds(mouseX, mouseY); }

    /** Minecraft's isInteractable(): visible and active. */
    protected boolean interactable() { return field_22764 && field_22763; }

    private boolean inBounds(double x, double y) {
        return x >= field_22760 && y >= field_22761 && x < field_22760 + field_22758 && y < field_22761 + field_22759;
    }
}
