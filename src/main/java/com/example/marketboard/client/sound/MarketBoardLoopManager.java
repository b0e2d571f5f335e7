/*
 * Keeps one looping sound running for each enabled terminal block near the player. clientTick
 * stops everything when there is no world or player, or when both sound options are off.
 * Otherwise, every tenth counted tick it scans a cube around the player and builds the set of
 * packed positions that should sound. It then stops and removes the map entries missing from that
 * set and starts a MarketBoardLoopSound for each new position. The playing map is the only record
 * of started sounds, so every start and stop goes through it.
 */
package com.example.marketboard.client.sound;

import com.example.marketboard.block.ModBlocks;
import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardPlusData;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.class_1144;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client-side manager:
 * - scans around the player
 * - starts/stops the loop sounds of the terminal blocks whose board has its sound option on
 */
public final class MarketBoardLoopManager {
    private MarketBoardLoopManager() {}

    private static final int RADIUS = 10;         // "typical" hearing distance
    private static final int SCAN_EVERY_TICKS = 10; // 2x/sec
    /**
     * Counts only ticks where at least one option is on, because the early returns come before the
     * increment. A scan runs each time it reaches a multiple of SCAN_EVERY_TICKS.
     */
    private static int tickCounter = 0;

    /**
     * Started sounds keyed by packed block position, so one terminal never holds two sounds at
     * once.
     */
    private static final Long2ObjectMap<MarketBoardLoopSound> playing = new Long2ObjectOpenHashMap<>();

    public static void clientTick(class_310 client) {
        if (client == null) return;

        class_638 world = client.field_1687;
        class_1657 player = client.field_1724;
        if (world == null || player == null) {
            stopAll(client);
            return;
        }

        // Each block type obeys its own option. With base on and plus off, plus terminals are left
        // out of the next scan and their sounds stop.
        boolean baseEnabled = ClientMarketBoardData.isBlockSoundEnabled();
        boolean plusEnabled = ClientMarketBoardPlusData.isBlockSoundEnabled();

        // If both are off => stop everything (fast)
        if (!baseEnabled && !plusEnabled) {
            stopAll(client);
            return;
        }

        // Periodic scan
        tickCounter++;
        if ((tickCounter % SCAN_EVERY_TICKS) != 0) return;

        // Scans a cube with side 2 * RADIUS + 1 = 21, which is 9261 block states per scan. For a
        // player at (100, 64, -20) it covers x 90..110, y 54..74 and z -30..-10.
        class_2338 center = player.method_24515();
        int cx = center.method_10263();
        int cy = center.method_10264();
        int cz = center.method_10260();

        LongOpenHashSet set = new LongOpenHashSet();

        for (int x = cx - RADIUS; x <= cx + RADIUS; x++) {
            for (int y = cy - RADIUS; y <= cy + RADIUS; y++) {
                for (int z = cz - RADIUS; z <= cz + RADIUS; z++) {
                    class_2338 p = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(p);

                    boolean isBase = state.method_27852(ModBlocks.HV_TERMINAL);
                    boolean isPlus = state.method_27852(ModBlocks.HV_TERMINAL_PLUS);

                    if ((isBase && baseEnabled) || (isPlus && plusEnabled)) {
                        // Stores the packed long so it can be matched against the map keys.
                        // class_2338.method_10092 below turns it back into a position.
                        set.add(p.method_10063());
                    }
                }
            }
        }

        class_1144 sm = client.method_1483();

        // Stop those that are no longer near
        var it = playing.long2ObjectEntrySet().iterator();
        // Entries are removed through the iterator so the map can change while it is being walked.
        while (it.hasNext()) {
            var e = it.next();
            long key = e.getLongKey();
            if (!set.contains(key)) {
                MarketBoardLoopSound s = e.getValue();
                // Clears the repeat flag before asking the sound manager to stop the sound, the
                // same order stopAll uses.
                s.stopLoop();
                sm.method_4870(s);
                it.remove();
            }
        }

        // Start those that should play but are not playing yet
        for (long key : set) {
            // Positions already sounding are left alone, so a terminal that stays in range keeps
            // one continuous sound across scans.
            if (playing.containsKey(key)) continue;

            class_2338 p = class_2338.method_10092(key);
            MarketBoardLoopSound s = new MarketBoardLoopSound(p);
            playing.put(key, s);
            sm.method_4873(s);
        }
    }

    /**
     * Also runs when world or player is gone. Clearing the map lets the next scan start fresh
     * sounds.
     */
    private static void stopAll(class_310 client) {
        if (client == null) return;
        class_1144 sm = client.method_1483();
        for (MarketBoardLoopSound s : playing.values()) {
            s.stopLoop();
            sm.method_4870(s);
        }
        playing.clear();
    }
}
