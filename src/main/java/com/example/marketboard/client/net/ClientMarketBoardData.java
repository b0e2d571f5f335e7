/*
 * Holds the last values the server sent for the base board: balance, status of the last action,
 * last withdrawn amount, currency config and the two listing lists. Receivers write through the
 * setters and screens read through the getters. Scalar fields are volatile, and each list is
 * locked on itself both for replacement and for the copy given to readers, so a reader never sees
 * a list half cleared.
 */
package com.example.marketboard.client.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

/** Client-side cache for Market Board networking data. */
public final class ClientMarketBoardData {
    private ClientMarketBoardData() {}

    /**
     * Rows of the public list carry the seller's name, while rows of the player's own list carry a
     * creation time in milliseconds instead.
     */
    public record ListingEntry(UUID id, class_1799 stack, int price, String sellerName) {}
    public record MyListingEntry(UUID id, class_1799 stack, int price, long createdAtMs) {}

    private static volatile long balance = 0L;
    private static volatile boolean lastOk = true;
    private static volatile String lastStatus = "";
    private static volatile long lastWithdraw = 0L;
    /**
     * Defaults before any config arrives are class_1799(field_8477) and "minecraft:diamond";
     * setConfig falls back to the same pair.
     */
    private static volatile class_1799 currencyStack = new class_1799(class_1802.field_8477);
    private static volatile String currencyId = "minecraft:diamond";
    private static volatile boolean blockSoundEnabled = true;

    private static final List<ListingEntry> listings = new ArrayList<>();
    private static final List<MyListingEntry> myListings = new ArrayList<>();

    public static long getBalance() { return balance; }
    /**
     * Returns method_7972() of the stored stack, not the field itself.
     */
    public static class_1799 getCurrencyStack() { return currencyStack.method_7972(); }
    public static String getCurrencyId() { return currencyId; }
    public static boolean isBlockSoundEnabled() { return blockSoundEnabled; }

    public static List<ListingEntry> getListings() {
        // Builds a new ArrayList under the lock, so the caller can iterate it while a receiver
        // replaces the cache.
        synchronized (listings) { return new ArrayList<>(listings); }
    }

    public static List<MyListingEntry> getMyListings() {
        synchronized (myListings) { return new ArrayList<>(myListings); }
    }

    public static boolean getLastOk() { return lastOk; }
    public static String getLastStatus() { return lastStatus; }
    public static long getLastWithdraw() { return lastWithdraw; }

    public static String getCurrencyDisplayName() {
        try {
            // Returns "diamonds" when the stack is null, when method_7960 is true, or when reading
            // its name throws.
            if (currencyStack == null || currencyStack.method_7960()) return "diamonds";
            return currencyStack.method_7964().getString();
        } catch (Throwable t) {
            return "diamonds";
        }
    }

    /**
     * Negative values are clamped, e.g. -5 is stored as 0.
     */
    public static void setBalance(long b) { balance = Math.max(0L, b); }
    public static void setLastStatus(boolean ok, String msg) { lastOk = ok; lastStatus = (msg == null ? "" : msg); }
    public static void setLastWithdraw(long moved) { lastWithdraw = moved; }
    public static void setConfig(class_1799 currency, String id, boolean soundEnabled) {
        // A null stack, or one with method_7960 true, resets to the default stack; otherwise
        // method_7972() of the argument is stored. A null or blank id becomes "minecraft:diamond".
        currencyStack = (currency == null || currency.method_7960())
            ? new class_1799(class_1802.field_8477)
            : currency.method_7972();
        currencyId = (id == null || id.isBlank()) ? "minecraft:diamond" : id;
        blockSoundEnabled = soundEnabled;
    }

    public static void setListings(List<ListingEntry> list) {
        synchronized (listings) {
            // Clear and refill happen inside one locked block; a null list leaves the cache empty.
            listings.clear();
            if (list != null) listings.addAll(list);
        }
    }

    public static void setMyListings(List<MyListingEntry> list) {
        synchronized (myListings) {
            myListings.clear();
            if (list != null) myListings.addAll(list);
        }
    }
}
