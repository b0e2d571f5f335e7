package com.example.marketboard.hv;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Periodically persists MarketBoard server state.
 *
 * Persistence model:
 * - State changes are applied in memory and marked dirty.
 * - This task flushes saved state at a fixed interval during normal server runtime.
 * - Clean worlds skip unnecessary writes.
 */
public final class MarketBoardAutoSave {

    /**
     * 20 ticks per second times 5 gives a save attempt every 100 calls to tick.
     */
    private static final int INTERVAL_TICKS = 20 * 5; // every 5 seconds

    /**
     * Counts tick calls across the whole run; on the 100th call it restarts at zero and a save is
     * attempted.
     */
    private static int ticks = 0;

    private MarketBoardAutoSave() {}

    public static void tick(MinecraftServer server) {
        ticks++;
        if (ticks < INTERVAL_TICKS) {
            return;
        }
        ticks = 0;
        save(server);
    }

    public static void save(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Only the overworld state is checked and written; other worlds are never looked at here.
        class_3218 world = server.method_30002();
        if (world == null) {
            return;
        }

        // Skip IO if nothing is dirty.
        if (!MarketBoardState.get(world).method_79() && !MarketBoardPlusState.get(world).method_79()) {
            return;
        }

        // Write saved state through the world's persistent state manager.
        world.method_17983().method_125();
    }
}
