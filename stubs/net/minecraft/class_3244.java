// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): one connected player; keeps the messages sent to it. Not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final MinecraftServer server;
    public final class_2535 connection;
    private final class_3222 player;
    /** Stand-in: the chat and action-bar lines this player was sent, oldest first (action-bar lines start with "[overlay] "). */
    public final List<String> messages = new ArrayList<>();

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.field_13987 = this;
    }

    /** PlayerAssociatedNetworkHandler.getPlayer() */
    public class_3222 method_32311() { return player; }
}
