// Stand-in for Minecraft's Drawable (class_4068). Not the real code.
package net.minecraft;

public interface class_4068 {
    /** Drawable.render(context, mouseX, mouseY, deltaTicks) */
    void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks);
}
