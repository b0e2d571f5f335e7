// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and where its output goes. Not the real code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import org.slf4j.LoggerFactory;

import java.util.function.Supplier;

public class class_2168 {
    private static final class_12087 OPERATOR = new class_12087.class_12089(class_12094.field_63198);

    private final class_2165 field_9819;
    private final String name;
    private final class_12096 field_63437;
    private final MinecraftServer field_9818;

    /**
     * Stand-in constructor (Minecraft's also takes a position, rotation, world and entity).
     * A player's source: (player, player name, player's permission set, server, player).
     * The console: (an output, "Server", class_12086.field_63185, server, null); pass the server as the
     * output if it is a class_2165, as Minecraft does, so its broadcast feedback is not logged twice.
     */
    public class_2168(class_2165 output, String name, class_12096 permissions, MinecraftServer server, class_3222 player) {
        this.field_9819 = output;
        this.name = player != null ? player.method_5477().getString() : name;
        this.field_63437 = permissions;
        this.field_9818 = server;
    }

    /** getServer() */
    public MinecraftServer method_9211() {
        return field_9818;
    }

    /** getPermissions() */
    public class_12096 method_75037() {
        return field_63437;
    }

    /** sendError(message) */
    public void method_9213(class_2561 message) {
        field_9819.method_43496(message);
    }

    /**
     * sendFeedback(supplier, broadcastToOps): the message goes to this source's output; when broadcast,
     * also as "[name: message]" to every other online player of level 2 or more, and to the server log.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        class_2561 message = feedbackSupplier.get();
        field_9819.method_43496(message);
        if (!broadcastToOps) return;
        class_2561 text = class_2561.method_43470("[" + name + ": " + message.getString() + "]");
        for (class_3222 other : field_9818.method_3760().method_14571()) {
            if (other != field_9819 && other.method_75004().hasPermission(OPERATOR)) other.method_7353(text, false);
        }
        if (field_9819 != (Object) field_9818) LoggerFactory.getLogger("MinecraftServer").info(text.getString());
    }
}
