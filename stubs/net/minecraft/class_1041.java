// Stand-in for Minecraft's Window (class_1041): a fixed 854 x 480 window at GUI scale 2, so screens see 427 x 240. Not the real code.
package net.minecraft;

public class class_1041 {
    private final int width = 854, height = 480;
    private final int scaleFactor = 2;

    /** Window.getWidth(): in real pixels. */
    public int method_4480() { return width; }
    /** Window.getHeight(): in real pixels. */
    public int method_4507() { return height; }
    /** Window.getScaledWidth(): rounded up, as Minecraft does. */
    public int method_4486() { return (width + scaleFactor - 1) / scaleFactor; }
    /** Window.getScaledHeight(): rounded up, as Minecraft does. */
    public int method_4502() { return (height + scaleFactor - 1) / scaleFactor; }
}
