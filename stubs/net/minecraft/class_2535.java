// Stand-in for Minecraft's ClientConnection (class_2535): the link between the stand-in client and one server player. Not the real code.
package net.minecraft;

public class class_2535 {
    private boolean open = true;

    /** ClientConnection.isOpen() */
    public boolean method_10758() { return open; }

    /** ClientConnection.disconnect(reason) */
    public void method_10747(class_2561 reason) { open = false; }
}
