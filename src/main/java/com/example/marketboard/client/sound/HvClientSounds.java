/*
 * Plays the market board's Hi, Buy and Bye sounds on the client. clientTick is meant to run once
 * per client tick. It compares whether the current screen is an IMarketBoardScreen with the value
 * saved on the previous tick, playing Hi when one opens and Bye when it closes. The Buy methods
 * play only when called. Every sound goes through tryPlayClient, whose shared static timestamps
 * drop any sound within 150 ms of the last one and any repeat of the same kind within 2 s. Which
 * option, base or plus, allows a sound is chosen by the family of screens involved.
 */
package com.example.marketboard.client.sound;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.screen.IMarketBoardScreen;
import com.example.marketboard.client.screen.MarketBoardPlusBrowseScreen;
import com.example.marketboard.client.screen.MarketBoardPlusEditPriceScreen;
import com.example.marketboard.client.screen.MarketBoardPlusManageScreen;
import com.example.marketboard.client.screen.MarketBoardPlusMyListingsScreen;
import com.example.marketboard.client.screen.MarketBoardPlusPickItemScreen;
import com.example.marketboard.client.screen.MarketBoardPlusSellScreen;
import com.example.marketboard.sound.ModSounds;

import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_2535;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * HV sounds client-side, with:
 * - Hi/Bye driven by screen transitions
 * - Buy: exposed through a public API (base / plus)
 * - anti-spam: global delay + cooldown per sound kind
 */
public final class HvClientSounds {

    /**
     * A request dropped by either gap is discarded, not queued for later.
     */
    private static final long PER_SOUND_COOLDOWN_MS = 2000L;
    private static final long GLOBAL_DEBOUNCE_MS = 150L;

    /**
     * Time of the last accepted sound of any kind, then one per kind. All start at 0 and only
     * tryPlayClient writes them.
     */
    private static long lastAnyMs = 0L;
    private static long lastHelloMs = 0L;
    private static long lastBuyMs = 0L;
    private static long lastByeMs = 0L;

    /**
     * State from the previous tick: whether a market board screen was open, and whether the last
     * one seen was a plus screen. Bye must read these because by then the current screen can no
     * longer tell which option applies.
     */
    private static boolean wasInMarketBoard = false;
    private static boolean wasPlusScreen = false;

    private HvClientSounds() {}

    // ============= API =============

    /** Neutral hello (to call it from elsewhere) */
    public static void playHi(class_1657 player) {
        // Ignores the player and both sound options, but still goes through the anti-spam checks.
        playHelloNow();
    }

    /** Buy without checking the sound option. */
    public static void playBuy(class_1657 player) {
        playBuyNow();
    }

    public static void playHelloNow() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        // Same path as clientTick's Hello, but with no sound-option check.
        tryPlayClient(client, ModSounds.HV_HI, SoundKind.HELLO);
    }

    public static void playBuyNow() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        tryPlayClient(client, ModSounds.HV_BUY, SoundKind.BUY);
    }

    /** Called every client tick. Handles Hi/Bye only. */
    public static void clientTick(class_310 client) {
        if (client == null) return;

        // Switching directly from one market board screen to another keeps inMb true, so it plays
        // neither Hi nor Bye.
        boolean inMb = client.field_1755 instanceof IMarketBoardScreen;
        boolean nowPlus = isPlusScreen(client.field_1755);

        // Hello: market board opened
        if (inMb && !wasInMarketBoard) {
            wasPlusScreen = nowPlus;
            if (isSoundEnabledForScreen(client)) {
                tryPlayClient(client, ModSounds.HV_HI, SoundKind.HELLO);
            }
        }

        // Bye: market board closed
        if (!inMb && wasInMarketBoard) {
            // The option is chosen from the screen seen last while the board was open. Closing a
            // plus screen checks the plus option, and closing a base screen checks the base
            // option.
            boolean enabled = wasPlusScreen
                    ? ClientMarketBoardPlusData.isBlockSoundEnabled()
                    : ClientMarketBoardData.isBlockSoundEnabled();

            // only while the connection to the server is still open
            if (enabled
                    && client.method_1562() != null
                    && client.field_1687 != null
                    && client.field_1724 != null) {

                // If any of these checks fails, no Bye plays. The transition is still used up,
                // because wasInMarketBoard is reset below and it is not retried.
                class_2535 conn = client.method_1562().method_48296();
                if (conn != null && conn.method_10758()) {
                    tryPlayClient(client, ModSounds.HV_BYE, SoundKind.BYE);
                }
            }
        }

        // Only updated while a board is open, so after closing, wasPlusScreen keeps the last board
        // type until the next open.
        if (inMb) wasPlusScreen = nowPlus;
        wasInMarketBoard = inMb;
    }

    /**
     * Null and any non-plus object give false, so base screens fall through to the base option.
     */
    private static boolean isPlusScreen(Object screen) {
        return screen instanceof MarketBoardPlusBrowseScreen
                || screen instanceof MarketBoardPlusManageScreen
                || screen instanceof MarketBoardPlusMyListingsScreen
                || screen instanceof MarketBoardPlusPickItemScreen
                || screen instanceof MarketBoardPlusSellScreen
                || screen instanceof MarketBoardPlusEditPriceScreen;
    }

    private static boolean isSoundEnabledForScreen(class_310 client) {
        // With no client, the sound is treated as enabled.
        if (client == null) return true;
        Object scr = client.field_1755;
        if (isPlusScreen(scr)) {
            return ClientMarketBoardPlusData.isBlockSoundEnabled();
        }
        // Base screen => base
        return ClientMarketBoardData.isBlockSoundEnabled();
    }

    /** Base HV Buy: honours the base market board's sound option */
    public static void playBuyBase(class_1657 player) {
        if (!ClientMarketBoardData.isBlockSoundEnabled()) return;
        playBuyNow();
    }

    /** Plus HV Buy: honours the market board plus's sound option */
    public static void playBuyPlus(class_1657 player) {
        if (!ClientMarketBoardPlusData.isBlockSoundEnabled()) return;
        playBuyNow();
    }


    // ================= Anti-spam =================

    private enum SoundKind { HELLO, BUY, BYE }

    /**
     * Returns early, with no timestamp changed, when either gap is too short. Example in ms: Hello
     * at 10000 plays. A Buy at 10100 is dropped by the 150 ms gap. A Buy at 10200 plays. A Hello
     * at 11500 is dropped, since 1500 < 2000 after the last Hello.
     */
    private static void tryPlayClient(class_310 client, class_3414 event, SoundKind kind) {
        long now = class_156.method_658();

        if (now - lastAnyMs < GLOBAL_DEBOUNCE_MS) return;

        long last = switch (kind) {
            case HELLO -> lastHelloMs;
            case BUY -> lastBuyMs;
            case BYE -> lastByeMs;
        };

        if (now - last < PER_SOUND_COOLDOWN_MS) return;

        // Timestamps are claimed before the sound is scheduled. A play that the queued task later
        // skips, for lack of player or world, still starts both cooldowns.
        lastAnyMs = now;
        switch (kind) {
            case HELLO -> lastHelloMs = now;
            case BUY -> lastBuyMs = now;
            case BYE -> lastByeMs = now;
        }

        // The play runs later through client.execute, which reads the player and world at that
        // time rather than at the call.
        client.execute(() -> {
            class_1657 p = client.field_1724;
            if (p == null || client.field_1687 == null) return;
            p.method_5783(event, 1.0F, 1.0F);
        });
    }
}
