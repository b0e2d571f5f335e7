// Stand-in for Minecraft's ScreenHandler (class_1703): the player's open container. Not the real code.
package net.minecraft;

public class class_1703 {
    private final Runnable sync;

    public class_1703(Runnable sync) { this.sync = sync; }

    /** ScreenHandler.sendContentUpdates(): sends the slots' contents to the client. */
    public void method_7623() { sync.run(); }
}
