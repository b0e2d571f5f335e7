// Stand-in for Minecraft's AbstractInput (class_11907, 1.21.9+): a key or mouse-button input, by its GLFW code. Not the real code.
package net.minecraft;

public interface class_11907 {
    /** AbstractInput.getKeycode(): the GLFW key code, or for a click the mouse button. */
    int method_74228();

    /** AbstractInput.isEnterOrSpace() */
    default boolean method_74229() { return method_74230() || method_74228() == 32; }

    /** AbstractInput.isEnter(): Enter or the keypad's Enter. */
    default boolean method_74230() { return method_74228() == 257 || method_74228() == 335; }

    /** AbstractInput.isEscape() */
    default boolean method_74231() { return method_74228() == 256; }
}
