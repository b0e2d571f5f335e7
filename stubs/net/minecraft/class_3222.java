// Stand-in for Minecraft's ServerPlayerEntity (class_3222): an offline-mode player with a permission level. Not the real code.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer server;
    /** ServerPlayerEntity.networkHandler */
    public class_3244 field_13987;
    /** ServerPlayerEntity.interactionManager */
    public final class_3225 field_13974;
    private final class_12096 permissions;

    public class_3222(MinecraftServer server, class_3218 world, String name, class_12096 permissions) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), class_2561.method_43470(name));
        this.server = server;
        this.permissions = permissions;
        this.field_13974 = new class_3225(this);
        this.field_7512 = new class_1703(() -> {});
    }

    /** ServerPlayerEntity's permission set (1.21.11). */
    public class_12096 method_75004() { return permissions; }

    /** ServerPlayerEntity.getServerWorld() */
    public class_3218 method_51469() { return (class_3218) world; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Minecraft sends this as a chat packet; this stub only appends the plain text to the
        // handler's list, marked "[overlay] " for the action bar, and drops it when no handler is
        // set.
        if (field_13987 != null) field_13987.messages.add((overlay ? "[overlay] " : "") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }
}
