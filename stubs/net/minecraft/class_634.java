// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634). Not the real code.
package net.minecraft;

public class class_634 {
    private final class_2535 connection;
    final class_3222 serverPlayer;

    class_634(class_2535 connection, class_3222 serverPlayer) {
        this.connection = connection;
        this.serverPlayer = serverPlayer;
    }

    /** ClientPlayNetworkHandler.getConnection() */
    public class_2535 method_48296() { return connection; }
}
