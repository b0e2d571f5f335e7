// Stand-in for Minecraft's ServerWorld (class_3218). Not the real code.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps only its server and a persistent state manager rooted at the world directory's data
 * folder.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, Path worldDirectory) {
        super(false);
        this.server = server;
        this.persistentStateManager = new class_26(worldDirectory.resolve("data"));
    }

    /** ServerWorld.getPersistentStateManager() */
    public class_26 method_17983() { return persistentStateManager; }
}
