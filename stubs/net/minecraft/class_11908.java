// Stand-in for Minecraft's KeyInput (class_11908, 1.21.9+; Mojang's KeyEvent): a key press by GLFW key code. Not the real code.
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) implements class_11907 {
    /** Stand-in only: the GLFW key codes the stand-in uses (Minecraft takes them from GLFW). */
    public static final int ENTER = 257, ESCAPE = 256, BACKSPACE = 259, DELETE = 261,
            RIGHT = 262, LEFT = 263, HOME = 268, END = 269, TAB = 258;

    /** AbstractInput.getKeycode(): the key. */
    @Override public int method_74228() { return comp_4795; }
}
