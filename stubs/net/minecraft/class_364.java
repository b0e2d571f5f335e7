// Stand-in for Minecraft's Element (class_364): a GUI element's input callbacks, with the 1.21.9+ input records; each does nothing unless overridden. Not the real code.
package net.minecraft;

/**
 * setFocused and isFocused have bodies here; Minecraft's Element leaves both for each implementer
 * to supply.
 */
public interface class_364 {
    /** Element.mouseClicked(click, doubled) */
    default boolean method_25402(class_11909 click, boolean doubled) { return false; }
    /** Element.mouseReleased(click) */
    default boolean method_25406(class_11909 click) { return false; }
    /** Element.mouseDragged(click, offsetX, offsetY) */
    default boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }
    /** Element.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount) */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
    /** Element.keyPressed(input) */
    default boolean method_25404(class_11908 input) { return false; }
    /** Element.charTyped(input) */
    default boolean method_25400(class_11905 input) { return false; }
    /** Element.isMouseOver(mouseX, mouseY) */
    default boolean method_25405(double mouseX, double mouseY) { return false; }
    /** Element.setFocused(focused) */
    default void method_25365(boolean focused) {}
    /** Element.isFocused() */
    default boolean method_25370() { return false; }
}
