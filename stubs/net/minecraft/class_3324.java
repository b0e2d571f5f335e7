// Stand-in for Minecraft's PlayerManager (class_3324): the online players. Not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    /** PlayerManager.getPlayerList() */
    public List<class_3222> method_14571() { return players; }

    /** PlayerManager.getPlayer(uuid) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** PlayerManager.getPlayer(name) */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_5477().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** PlayerManager.remove(player) */
    public void method_14611(class_3222 player) {
        players.remove(player);
        // Closes the connection too, which Minecraft's PlayerManager.remove does not do.
        player.field_13987.connection.method_10747(class_2561.method_43470("Disconnected"));
    }

    /**
     * Stand-in for a login: the named player (offline mode) joins the overworld with that operator level,
     * and Fabric's ServerPlayConnectionEvents.JOIN fires; with the client, the stand-in client is connected
     * as this player before that.
     */
    public class_3222 connect(String name, int permissionLevel, boolean withClient) {
        class_3222 player = new class_3222(server, server.method_30002(), name,
                class_12086.method_75010(class_12094.method_75027(permissionLevel)));
        player.method_5814(0.5, 64.0, 0.5);   // the world spawn
        class_3244 handler = new class_3244(server, new class_2535(), player);
        players.add(player);
        if (withClient) class_310.method_1551().connect(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }
}
