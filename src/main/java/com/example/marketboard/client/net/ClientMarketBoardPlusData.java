/*
 * Caches what the server sent for Plus boards: status of the last action, the sound flag, the
 * public and own listing lists, the allowed currency ids, and per-currency balances. Prices are
 * lists of PricePart rather than one number. Currencies are item ids that are resolved lazily into
 * display stacks through a cache that setConfig empties. Each collection is guarded by
 * synchronizing on itself, getters return fresh lists built under that lock, and no method holds
 * two of these locks at once.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Client-side cache for Market Board Plus networking data. */
public final class ClientMarketBoardPlusData {
    private ClientMarketBoardPlusData() {}

    public record ListingEntry(UUID id, class_1799 stack, List<MBPlusNetTypes.PricePart> price, String sellerName) {}
    public record MyListingEntry(UUID id, class_1799 stack, List<MBPlusNetTypes.PricePart> price, long createdAtMs) {}

    private static volatile boolean lastOk = true;
    private static volatile String lastStatus = "";
    private static volatile boolean blockSoundEnabled = true;

    private static final List<ListingEntry> listings = new ArrayList<>();
    private static final List<MyListingEntry> myListings = new ArrayList<>();

    // Allowed currencies (server config) + per-player balances
    private static final List<String> allowedCurrencies = new ArrayList<>();
    /**
     * LinkedHashMap keeps the server's order of balance entries, which sets the order of the extra
     * ids in getWithdrawCurrencies.
     */
    private static final Map<String, Long> balances = new LinkedHashMap<>();

    // Icon cache for currency ids
    private static final Map<String, class_1799> iconCache = new HashMap<>();

    public static boolean getLastOk() { return lastOk; }
    public static String getLastStatus() { return lastStatus; }
    public static boolean isBlockSoundEnabled() { return blockSoundEnabled; }

    public static void setLastStatus(boolean ok, String msg) {
        lastOk = ok;
        lastStatus = (msg == null ? "" : msg);
    }

    public static void setConfig(List<String> allowed, boolean soundEnabled) {
        synchronized (allowedCurrencies) {
            allowedCurrencies.clear();
            if (allowed != null) {
                for (String s : allowed) {
                    // The cap is checked before the blank test, so skipped null or blank ids use
                    // up no slots; e.g. ["a", "", "b"] keeps ["a", "b"], and ids past
                    // MAX_ALLOWED_CURRENCIES accepted entries are dropped.
                    if (allowedCurrencies.size() >= MarketBoardPlusState.MAX_ALLOWED_CURRENCIES) break;
                    if (s == null || s.isBlank()) continue;
                    allowedCurrencies.add(s);
                }
            }
        }
        blockSoundEnabled = soundEnabled;

        // refresh icons lazily
        synchronized (iconCache) {
            // Emptying the cache makes the next getCurrencyStack call resolve each id again
            // against the new config.
            iconCache.clear();
        }
    }

    public static List<String> getAllowedCurrencies() {
        synchronized (allowedCurrencies) { return new ArrayList<>(allowedCurrencies); }
    }

    /** Currencies the player can actively withdraw: allowlist + anything with balance > 0. */
    public static List<String> getWithdrawCurrencies() {
        // The LinkedHashSet puts allowed ids first in their order, then adds ids with a positive
        // balance in map order, dropping duplicates; e.g. allowed [x, y] and balances {y=3, z=5,
        // w=0} give [x, y, z].
        LinkedHashSet<String> set = new LinkedHashSet<>(getAllowedCurrencies());
        synchronized (balances) {
            for (Map.Entry<String, Long> e : balances.entrySet()) {
                if (e.getValue() == null) continue;
                if (e.getValue() > 0L) set.add(e.getKey());
            }
        }
        return new ArrayList<>(set);
    }

    public static long getBalance(String currencyId) {
        if (currencyId == null) return 0L;
        synchronized (balances) {
            // A null id, or an id with no entry, reads as 0.
            return balances.getOrDefault(currencyId, 0L);
        }
    }

    public static void setBalances(List<MBPlusNetTypes.BalanceEntry> list) {
        synchronized (balances) {
            balances.clear();
            if (list != null) {
                for (var e : list) {
                    if (e == null || e.currencyId() == null || e.currencyId().isBlank()) continue;
                    // Null entries and null or blank ids are skipped, negative balances clamp to
                    // 0, and a repeated id keeps its last balance.
                    balances.put(e.currencyId(), Math.max(0L, e.balance()));
                }
            }
        }
    }

    public static List<ListingEntry> getListings() {
        synchronized (listings) { return new ArrayList<>(listings); }
    }
    public static void setListings(List<ListingEntry> list) {
        synchronized (listings) {
            listings.clear();
            if (list != null) listings.addAll(list);
        }
    }

    public static List<MyListingEntry> getMyListings() {
        synchronized (myListings) { return new ArrayList<>(myListings); }
    }
    public static void setMyListings(List<MyListingEntry> list) {
        synchronized (myListings) {
            myListings.clear();
            if (list != null) myListings.addAll(list);
        }
    }

    /** Returns an item stack representing the currency id (or EMPTY if unknown). */
    public static class_1799 getCurrencyStack(String currencyId) {
        // A null or blank id returns field_8037 without touching the cache.
        if (currencyId == null || currencyId.isBlank()) return class_1799.field_8037;
        synchronized (iconCache) {
            class_1799 cached = iconCache.get(currencyId);
            if (cached != null) return cached.method_7972();

            // Resolution runs inside the lock, and its result is cached even when it is
            // field_8037, so an unknown id is looked up once until setConfig clears the cache;
            // callers get method_7972() of the stored stack.
            class_1799 st = resolveCurrencyStack(currencyId);
            iconCache.put(currencyId, st);
            return st.method_7972();
        }
    }

    public static String getCurrencyDisplayName(String currencyId) {
        class_1799 st = getCurrencyStack(currencyId);
        // When method_7960 is true for the stack, the raw id is shown instead, or "?" for a null
        // id.
        if (!st.method_7960()) return st.method_7964().getString();
        return (currencyId == null ? "?" : currencyId);
    }

    private static class_1799 resolveCurrencyStack(String currencyId) {
        try {
            // The id is parsed with class_2960.method_60654 and looked up in
            // class_7923.field_41178; a null result, the field_8162 item, or any Throwable from
            // parse or lookup yields field_8037.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(currencyId));
            if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
            return new class_1799(item);
        } catch (Throwable ignored) {
            return class_1799.field_8037;
        }
    }
}
