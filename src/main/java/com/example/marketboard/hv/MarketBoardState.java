/*
 * Holds the market in memory: listings in insertion order, per-player balances, per-player queues
 * of stacks waiting to be handed back, per-player queued chat messages, and four server config
 * values, all serialized through CODEC under the key KEY. Sellers add listings with createListing.
 * A purchase takes currency items from the buyer's inventory and credits the price to the seller's
 * balance, and the buyer later turns that balance back into items with tryWithdrawCurrencyAtomic.
 * Removed or expired listings go to the pending queue, deliverPending empties it when the owner is
 * present, and pruneExpired drops queued stacks that waited too long. Every mutating method calls
 * method_80 after it changes state.
 */
package com.example.marketboard.hv;

import com.example.marketboard.MarketBoardMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_10741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class MarketBoardState extends class_18 {

    public static final String KEY = "marketboard_state";
    /**
     * 360 hours: 360 × 60 × 60 × 1000 = 1,296,000,000 ms, the age at which pruneExpired moves a
     * listing to the pending queue.
     */
    public static final long SELL_EXPIRE_MS = 360L * 60L * 60L * 1000L;
    /**
     * 504 hours, or 1,814,400,000 ms, that a stack may wait in the pending queue before
     * pruneExpired deletes it outright.
     */
    public static final long PENDING_DELETE_MS = 504L * 60L * 60L * 1000L;

    // Max listings per player (adjustable via setMaxListingsPerPlayer)
    public static final int DEFAULT_MAX_LISTINGS_PER_PLAYER = 20;
    /**
     * Lower and upper bounds that clampMaxListings enforces on both loaded and admin-set values.
     */
    public static final int MIN_MAX_LISTINGS_PER_PLAYER = 1;
    public static final int MAX_MAX_LISTINGS_PER_PLAYER = 80;

    // Safety cap for listing prices
    public static final int MAX_PRICE_DIAMONDS = 999_999;

    /**
     * UUIDs are stored as their string form, and UUID::fromString turns them back on load.
     */
    private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    /**
     * stack is the listed item and createdAtMs is the wall-clock creation time that pruneExpired
     * measures against; priceDiamonds is counted in whatever currency item is configured, not only
     * diamonds.
     */
    public record ListingData(UUID id, UUID seller, class_1799 stack, int priceDiamonds, long createdAtMs) {}
    public record BalanceData(UUID player, long bal) {}
    public record PendingItemData(UUID owner, class_1799 stack, long pendingSinceMs) {}
    public record PendingMsgData(UUID owner, String msg) {}

    /**
     * The field keys here ("id", "seller", "stack", "price", "created") are the on-disk names, so
     * renaming one breaks loading of existing saves.
     */
    private static final Codec<ListingData> LISTING_CODEC = RecordCodecBuilder.create(i -> i.group(
        UUID_CODEC.fieldOf("id").forGetter(ListingData::id),
        UUID_CODEC.fieldOf("seller").forGetter(ListingData::seller),
        class_1799.field_24671.fieldOf("stack").forGetter(ListingData::stack),
        Codec.INT.fieldOf("price").forGetter(ListingData::priceDiamonds),
        Codec.LONG.fieldOf("created").forGetter(ListingData::createdAtMs)
    ).apply(i, ListingData::new));

    private static final Codec<BalanceData> BAL_CODEC = RecordCodecBuilder.create(i -> i.group(
        UUID_CODEC.fieldOf("player").forGetter(BalanceData::player),
        Codec.LONG.fieldOf("bal").forGetter(BalanceData::bal)
    ).apply(i, BalanceData::new));

    private static final Codec<PendingItemData> PEND_CODEC = RecordCodecBuilder.create(i -> i.group(
        UUID_CODEC.fieldOf("owner").forGetter(PendingItemData::owner),
        class_1799.field_24671.fieldOf("stack").forGetter(PendingItemData::stack),
        Codec.LONG.fieldOf("since").forGetter(PendingItemData::pendingSinceMs)
    ).apply(i, PendingItemData::new));

    private static final Codec<PendingMsgData> MSG_CODEC = RecordCodecBuilder.create(i -> i.group(
        UUID_CODEC.fieldOf("owner").forGetter(PendingMsgData::owner),
        Codec.STRING.fieldOf("msg").forGetter(PendingMsgData::msg)
    ).apply(i, PendingMsgData::new));

    /**
     * The four lists are also optional with empty defaults, so a save missing any section loads
     * with that section empty instead of failing. The three maps are flattened into record lists
     * through the *ToList helpers.
     */
    public static final Codec<MarketBoardState> CODEC = RecordCodecBuilder.create(i -> i.group(
        LISTING_CODEC.listOf().optionalFieldOf("listings", List.of()).forGetter(s -> s.listings),
        BAL_CODEC.listOf().optionalFieldOf("balances", List.of()).forGetter(MarketBoardState::balancesToList),
        PEND_CODEC.listOf().optionalFieldOf("pending", List.of()).forGetter(MarketBoardState::pendingToList),
        MSG_CODEC.listOf().optionalFieldOf("msgs", List.of()).forGetter(MarketBoardState::msgsToList),
        Codec.BOOL.optionalFieldOf("allowSelfBuy", false).forGetter(s -> s.allowSelfBuy),

        // Server config fields (optional, so older saves still load)
        Codec.INT.optionalFieldOf("maxListingsPerPlayer", DEFAULT_MAX_LISTINGS_PER_PLAYER).forGetter(s -> s.maxListingsPerPlayer),
        Codec.STRING.optionalFieldOf("currencyItemId", "minecraft:diamond").forGetter(s -> s.currencyItemId),
        Codec.BOOL.optionalFieldOf("blockSoundEnabled", true).forGetter(s -> s.blockSoundEnabled)
    ).apply(i, MarketBoardState::fromCodec));

    /**
     * get resolves this instance through TYPE, using KEY, the no-arg constructor for a fresh state
     * and CODEC for load and save.
     */
    public static final class_10741<MarketBoardState> TYPE = new class_10741<>(
        KEY,
        MarketBoardState::new,
        CODEC,
        class_4284.field_19212
    );

    /**
     * Order matters: tryBuyListingAtomic puts a listing back at its old index on rollback, and
     * tryUpdateListingPriceAtomic replaces it in place.
     */
    private final List<ListingData> listings = new ArrayList<>();
    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * Keyed by owner; each list keeps arrival order, and deliverPending tries the stacks in that
     * order.
     */
    private final Map<UUID, List<PendingItemData>> pendingReturns = new HashMap<>();
    private final Map<UUID, List<String>> pendingMessages = new HashMap<>();
    /**
     * Monitor held by tryUpdateListingPriceAtomic, tryBuyListingAtomic and
     * tryWithdrawCurrencyAtomic around their check-then-mutate sequences.
     */
    private final Object txnLock = new Object();

    private boolean allowSelfBuy = false;

    private int maxListingsPerPlayer = DEFAULT_MAX_LISTINGS_PER_PLAYER;
    private String currencyItemId = "minecraft:diamond";
    private boolean blockSoundEnabled = true;

    @SuppressWarnings("unchecked")
    private static DynamicOps<class_2520> registryOps(class_7225.class_7874 reg) {
        // Build registry-aware NBT ops via reflection, trying create() then of();
        // falls back to plain NBT ops if neither is available.
        try {
            Class<?> cls = Class.forName("net.minecraft.registry.RegistryOps");
            Method m;
            Object res;
            try {
                m = cls.getMethod("create", DynamicOps.class, class_7225.class_7874.class);
                res = m.invoke(null, class_2509.field_11560, reg);
            } catch (NoSuchMethodException ignored) {
                m = cls.getMethod("of", DynamicOps.class, class_7225.class_7874.class);
                res = m.invoke(null, class_2509.field_11560, reg);
            }
            // Unchecked cast, hence the suppression on the method; if the reflective call fails
            // anywhere, the catch below returns the plain ops instead.
            return (DynamicOps<class_2520>) res;
        } catch (Throwable ignored) {
            return class_2509.field_11560;
        }
    }

    private static MarketBoardState fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        try {
            DynamicOps<class_2520> ops = registryOps(registryLookup);
            // resultOrPartial logs decode errors and keeps whatever partial state could be
            // decoded; only when nothing decodes is a fresh empty state used.
            return CODEC.parse(ops, nbt)
                .resultOrPartial(err -> MarketBoardMod.LOGGER.error("MarketBoardState load: {}", err))
                .orElseGet(MarketBoardState::new);
        } catch (Throwable t) {
            MarketBoardMod.LOGGER.error("Failed to load MarketBoardState", t);
            return new MarketBoardState();
        }
    }

    public class_2487 writeNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        try {
            DynamicOps<class_2520> ops = registryOps(registryLookup);
            // The encoded value is kept only if it is a class_2487; any other encoded shape, or an
            // encode failure, yields a new empty class_2487.
            return CODEC.encodeStart(ops, this)
                .resultOrPartial(err -> MarketBoardMod.LOGGER.error("MarketBoardState save: {}", err))
                .filter(t -> t instanceof class_2487)
                .map(t -> (class_2487) t)
                .orElseGet(class_2487::new);
        } catch (Throwable t) {
            MarketBoardMod.LOGGER.error("Failed to save MarketBoardState", t);
            return new class_2487();
        }
    }


    /**
     * Called by CODEC with the decoded values; it rebuilds the maps and validates config, so a
     * hand-edited or damaged save cannot inject out-of-range settings.
     */
    private static MarketBoardState fromCodec(
        List<ListingData> listings,
        List<BalanceData> balances,
        List<PendingItemData> pending,
        List<PendingMsgData> msgs,
        boolean allowSelfBuy,
        int maxListingsPerPlayer,
        String currencyItemId,
        boolean blockSoundEnabled
    ) {
        MarketBoardState s = new MarketBoardState();
        if (listings != null) s.listings.addAll(listings);
        // Negative stored balances load as 0; a duplicate player entry overwrites the earlier one.
        if (balances != null) for (BalanceData b : balances) s.balances.put(b.player, Math.max(0L, b.bal));

        if (pending != null) {
            for (PendingItemData p : pending) {
                // Regroups the flat saved list by owner, keeping the saved order within each
                // owner's queue.
                s.pendingReturns.computeIfAbsent(p.owner, k -> new ArrayList<>()).add(p);
            }
        }
        if (msgs != null) {
            for (PendingMsgData m : msgs) {
                s.pendingMessages.computeIfAbsent(m.owner, k -> new ArrayList<>()).add(m.msg);
            }
        }
        s.allowSelfBuy = allowSelfBuy;

        // Clamp/validate loaded config fields
        s.maxListingsPerPlayer = clampMaxListings(maxListingsPerPlayer);
        // Defensive: if invalid, fall back to diamond
        if (!s.setCurrencyItemId(currencyItemId)) {
            s.currencyItemId = "minecraft:diamond";
        }
        s.blockSoundEnabled = blockSoundEnabled;
        return s;
    }

    private static int clampMaxListings(int v) {
        // Example: 0 becomes 1, 200 becomes 80, and 35 stays 35.
        return Math.max(MIN_MAX_LISTINGS_PER_PLAYER, Math.min(MAX_MAX_LISTINGS_PER_PLAYER, v));
    }

    public boolean isSelfBuyAllowed() {
        return allowSelfBuy;
    }

    public void setSelfBuyAllowed(boolean val) {
        this.allowSelfBuy = val;
        method_80();
    }

    public int getMaxListingsPerPlayer() { return maxListingsPerPlayer; }
    public String getCurrencyItemIdString() { return currencyItemId; }

    public class_1792 getCurrencyItem() {
        try {
            // Resolves the stored id on every call; if lookup yields null or
            // class_1802.field_8162, or parsing throws, class_1802.field_8477 is returned so buy
            // and withdraw always have a currency item.
            class_2960 id = class_2960.method_60654(currencyItemId);
            class_1792 found = class_7923.field_41178.method_63535(id);
            return (found == null || found == class_1802.field_8162) ? class_1802.field_8477 : found;
        } catch (Throwable t) {
            return class_1802.field_8477;
        }
    }

    public boolean setCurrencyItemId(String id) {
        try {
            // Returns false without changing anything on null, blank, unparsable or unresolvable
            // ids; method_80 runs only when the id is accepted.
            if (id == null || id.isBlank()) return false;
            // Input is trimmed and lowercased first, so "  FOO " is parsed as "foo", and the
            // stored string is key.toString() rather than the raw input.
            class_2960 key = class_2960.method_60654(id.trim().toLowerCase(Locale.ROOT));
            class_1792 item = class_7923.field_41178.method_63535(key);
            if (item == null || item == class_1802.field_8162) return false;
            this.currencyItemId = key.toString();
            method_80();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean isBlockSoundEnabled() { return blockSoundEnabled; }

    public void setBlockSoundEnabled(boolean enabled) {
        this.blockSoundEnabled = enabled;
        method_80();
    }

    public void setMaxListingsPerPlayer(int value) {
        this.maxListingsPerPlayer = clampMaxListings(value);
        method_80();
    }

    /**
     * Output order follows HashMap iteration, so the saved order of balances is not stable between
     * saves.
     */
    private List<BalanceData> balancesToList() {
        List<BalanceData> out = new ArrayList<>(balances.size());
        for (var e : balances.entrySet()) {
            out.add(new BalanceData(e.getKey(), e.getValue()));
        }
        return out;
    }

    private List<PendingItemData> pendingToList() {
        List<PendingItemData> out = new ArrayList<>();
        for (var e : pendingReturns.entrySet()) {
            UUID owner = e.getKey();
            for (PendingItemData p : e.getValue()) {
                // The record is rebuilt with the map key as owner, so the saved owner always
                // matches the queue it sits in.
                out.add(new PendingItemData(owner, p.stack(), p.pendingSinceMs()));
            }
        }
        return out;
    }

    private List<PendingMsgData> msgsToList() {
        List<PendingMsgData> out = new ArrayList<>();
        for (var e : pendingMessages.entrySet()) {
            UUID owner = e.getKey();
            for (String msg : e.getValue()) {
                out.add(new PendingMsgData(owner, msg));
            }
        }
        return out;
    }

    public static MarketBoardState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }

    public static MarketBoardState getAnyOverworld(MinecraftServer server) {
        return MarketBoardState.get(server.method_30002());
    }

    public List<ListingData> getListingsSnapshot() {
        // Callers get their own list, so adding to or removing from it does not touch listings;
        // the records inside are the same objects.
        return new ArrayList<>(listings);
    }

    public List<ListingData> getListingsFor(UUID seller) {
        return listings.stream().filter(l -> l.seller().equals(seller)).collect(Collectors.toList());
    }

    public long getBalance(UUID player) {
        // Players with no entry read as 0, so callers never see null.
        return balances.getOrDefault(player, 0L);
    }

    public void addBalance(UUID player, long delta) {
        // Floors at zero: balance 30 with delta -50 stores 0, not -20.
        long v = Math.max(0L, getBalance(player) + delta);
        balances.put(player, v);
        method_80();
    }

    public boolean tryWithdraw(UUID player, long amount) {
        // Rejects zero or negative amounts and amounts above the balance without touching state;
        // balance 100 withdrawing 40 leaves 60.
        if (amount <= 0L) return false;
        long bal = getBalance(player);
        if (bal < amount) return false;
        balances.put(player, bal - amount);
        method_80();
        return true;
    }

    public int countListings(UUID seller) {
        int c = 0;
        for (ListingData l : listings) if (l.seller().equals(seller)) c++;
        return c;
    }

    public Optional<ListingData> findListing(UUID id) {
        for (ListingData l : listings) if (l.id().equals(id)) return Optional.of(l);
        return Optional.empty();
    }

    /**
     * Checks run in order: price must be 1 to 999,999, then the stack must not satisfy method_7960
     * or match the currency item, then the per-player cap; with a cap of 20 and 20 existing
     * listings the next call fails.
     */
    public boolean createListing(class_3222 seller, class_1799 stackToSell, int priceDiamonds) {
        if (priceDiamonds <= 0 || priceDiamonds > MAX_PRICE_DIAMONDS) return false;
        if (stackToSell.method_7960()) return false;
        if (stackToSell.method_31574(getCurrencyItem())) return false;

        UUID pid = seller.method_5667();
        if (countListings(pid) >= maxListingsPerPlayer) return false;

        // A random UUID identifies the listing, and the stored stack is the result of method_7972
        // on the argument.
        ListingData l = new ListingData(UUID.randomUUID(), pid, stackToSell.method_7972(), priceDiamonds, System.currentTimeMillis());
        listings.add(l);
        method_80();
        return true;
    }

    public boolean removeListingToPending(UUID seller, UUID listingId, long nowMs) {
        var it = listings.iterator();
        while (it.hasNext()) {
            ListingData l = it.next();
            if (l.id().equals(listingId)) {
                // A null seller skips the ownership check; a wrong seller returns false and leaves
                // the listing in place.
                if (seller != null && !seller.equals(l.seller())) return false;
                it.remove();
                // The stack enters the pending queue stamped with nowMs, which starts its 504-hour
                // deletion window.
                addPending(l.seller(), l.stack(), nowMs);
                method_80();
                return true;
            }
        }
        return false;
    }

    public enum RemoveOutcome {
        FAIL,
        RETURNED,
        PENDING
    }

    public enum RepriceOutcome {
        OK,
        NOT_FOUND,
        NOT_OWNER,
        INVALID_PRICE
    }

    public RepriceOutcome tryUpdateListingPriceAtomic(class_3222 player, UUID listingId, int newPriceDiamonds) {
        // Null arguments are reported as NOT_FOUND, and the price range check runs before the lock
        // is taken.
        if (player == null || listingId == null) return RepriceOutcome.NOT_FOUND;
        if (newPriceDiamonds <= 0 || newPriceDiamonds > MAX_PRICE_DIAMONDS) return RepriceOutcome.INVALID_PRICE;

        synchronized (txnLock) {
            UUID pid = player.method_5667();

            for (int i = 0; i < listings.size(); i++) {
                ListingData l = listings.get(i);
                if (!l.id().equals(listingId)) continue;
                if (!pid.equals(l.seller())) return RepriceOutcome.NOT_OWNER;
                // Setting the same price returns OK without calling method_80.
                if (l.priceDiamonds() == newPriceDiamonds) return RepriceOutcome.OK;

                // Keep stack and timestamps; only the unit price changes.
                listings.set(i, new ListingData(l.id(), l.seller(), l.stack().method_7972(), newPriceDiamonds, l.createdAtMs()));
                method_80();
                return RepriceOutcome.OK;
            }
            return RepriceOutcome.NOT_FOUND;
        }
    }

    /**
     * Returns FAIL when the id is missing or belongs to another seller, leaving the listing
     * untouched.
     */
    public RemoveOutcome removeListingToPlayerOrPending(class_3222 player, UUID listingId, long nowMs) {
        UUID pid = player.method_5667();

        var it = listings.iterator();
        while (it.hasNext()) {
            ListingData l = it.next();
            if (!l.id().equals(listingId)) continue;
            if (!pid.equals(l.seller())) return RemoveOutcome.FAIL;
            it.remove();

            class_1799 stack = l.stack().method_7972();
            // Offers the stack to the player's inventory through method_31548().method_7394.
            boolean inserted = player.method_31548().method_7394(stack);
            // RETURNED requires both a true result and method_7960 on the offered stack
            // afterwards; otherwise the same stack object, in whatever state the insertion left
            // it, is queued.
            if (inserted && stack.method_7960()) {
                method_80();
                return RemoveOutcome.RETURNED;
            }

            addPending(l.seller(), stack, nowMs);
            pendingMessages.computeIfAbsent(l.seller(), k -> new ArrayList<>()).add("Inventory full: removed item placed in queue.");
            method_80();
            return RemoveOutcome.PENDING;
        }

        return RemoveOutcome.FAIL;
    }

    /**
     * Same as the seller-checked overload but with no ownership check at all.
     */
    public boolean removeListingToPending(UUID listingId, long nowMs) {
        var it = listings.iterator();
        while (it.hasNext()) {
            ListingData l = it.next();
            if (l.id().equals(listingId)) {
                it.remove();
                addPending(l.seller(), l.stack(), nowMs);
                method_80();
                return true;
            }
        }
        return false;
    }

    public enum BuyOutcome {
        OK,
        NOT_FOUND,
        SELF_BUY_DISABLED,
        NOT_ENOUGH_DIAMONDS,
        INVENTORY_FULL,
        INTERNAL_ERROR
    }

    public enum WithdrawOutcome {
        OK,
        INVALID_AMOUNT,
        NOT_ENOUGH_BALANCE,
        INVENTORY_FULL,
        INTERNAL_ERROR
    }

    // Atomic buy flow to prevent item/diamond duplication between pre-check and mutation.
    public BuyOutcome tryBuyListingAtomic(class_3222 buyer, UUID listingId) {
        // Null arguments are reported as INTERNAL_ERROR, not NOT_FOUND.
        if (buyer == null || listingId == null) return BuyOutcome.INTERNAL_ERROR;

        synchronized (txnLock) {
            int idx = -1;
            ListingData listing = null;
            for (int i = 0; i < listings.size(); i++) {
                ListingData l = listings.get(i);
                if (l.id().equals(listingId)) {
                    listing = l;
                    idx = i;
                    break;
                }
            }
            if (listing == null) return BuyOutcome.NOT_FOUND;

            if (!allowSelfBuy && buyer.method_5667().equals(listing.seller())) {
                return BuyOutcome.SELF_BUY_DISABLED;
            }

            int price = listing.priceDiamonds();
            if (price <= 0) return BuyOutcome.INTERNAL_ERROR;
            class_1792 currency = getCurrencyItem();
            // Only checks happen up to the capacity test, so any early return leaves the listing,
            // the buyer's inventory and all balances unchanged.
            if (!MarketBoardUtil.hasItem(buyer, currency, price)) {
                return BuyOutcome.NOT_ENOUGH_DIAMONDS;
            }
            if (!MarketBoardUtil.canFullyInsertMainInventory(buyer.method_31548(), listing.stack())) {
                return BuyOutcome.INVENTORY_FULL;
            }

            // Remove listing only after buyer capacity is confirmed.
            ListingData removed = listings.remove(idx);

            if (!MarketBoardUtil.removeItems(buyer, currency, price)) {
                // Currency removal failed, so the listing goes back at its original index and the
                // buyer keeps the item.
                listings.add(idx, removed);
                method_80();
                return BuyOutcome.INTERNAL_ERROR;
            }

            class_1799 give = removed.stack().method_7972();
            if (!MarketBoardUtil.insertStackAllOrRollbackMain(buyer, give)) {
                // Should be prevented by canFullyInsertMainInventory, but keep safe rollback.
                MarketBoardUtil.giveItemsAllOrRollbackMain(buyer, currency, price);
                listings.add(idx, removed);
                method_80();
                return BuyOutcome.INVENTORY_FULL;
            }

            // The seller is credited only after both inventory transfers succeed; e.g. a price of
            // 5 adds 5 to the seller's balance.
            addBalance(removed.seller(), price);

            // Queue a sale notification for the seller.
            String soldMsg = "you sold " + removed.stack().method_7964().getString() + " for " + price + " " + getCurrencyItem().method_63680().getString();
            pendingMessages.computeIfAbsent(removed.seller(), k -> new ArrayList<>()).add(soldMsg);
            method_80();
            return BuyOutcome.OK;
        }
    }

    public boolean buyListing(class_3222 buyer, UUID listingId) {
        // Collapses every non-OK outcome to false, so callers lose the reason for a failure.
        return tryBuyListingAtomic(buyer, listingId) == BuyOutcome.OK;
    }

    // Atomic withdraw: balance is only debited if the whole payout fits in the main inventory.
    public WithdrawOutcome tryWithdrawCurrencyAtomic(class_3222 player, long amountDiamonds) {
        if (player == null) return WithdrawOutcome.INTERNAL_ERROR;
        if (amountDiamonds <= 0L) return WithdrawOutcome.INVALID_AMOUNT;
        // Balances are long, but item counts are int-based.
        // Guard the cast to avoid truncation when callers pass >Integer.MAX_VALUE.
        if (amountDiamonds > Integer.MAX_VALUE) return WithdrawOutcome.INVALID_AMOUNT;
        int amount = (int) amountDiamonds;

        synchronized (txnLock) {
            UUID pid = player.method_5667();
            long bal = getBalance(pid);
            // Example: balance 100 and amount 64 passes; balance 50 and amount 64 returns
            // NOT_ENOUGH_BALANCE.
            if (bal < amount) return WithdrawOutcome.NOT_ENOUGH_BALANCE;

            class_1792 currency = getCurrencyItem();
            if (!MarketBoardUtil.canFitItemMainInventory(player.method_31548(), currency, amount)) {
                return WithdrawOutcome.INVENTORY_FULL;
            }

            // The balance is debited before the items are given, so a failed give has to restore
            // the old value below.
            balances.put(pid, bal - amount);
            method_80();

            if (!MarketBoardUtil.giveItemsAllOrRollbackMain(player, currency, amount)) {
                // Should not happen with prior capacity check; keep safe rollback.
                balances.put(pid, bal);
                method_80();
                return WithdrawOutcome.INVENTORY_FULL;
            }
            return WithdrawOutcome.OK;
        }
    }

    // Alias for tryWithdrawCurrencyAtomic.
    public WithdrawOutcome tryWithdrawDiamondsAtomic(class_3222 player, long amountDiamonds) {
        return tryWithdrawCurrencyAtomic(player, amountDiamonds);
    }

    public void deliverPending(class_3222 player, long nowMs) {
        UUID pid = player.method_5667();

        // Messages are removed before sending and go out in queue order; method_80 runs only if
        // there were any.
        List<String> msgs = pendingMessages.remove(pid);
        if (msgs != null) {
            for (String m : msgs) player.method_7353(class_2561.method_43470(m), false);
            method_80();
        }

        List<PendingItemData> pend = pendingReturns.get(pid);
        if (pend != null && !pend.isEmpty()) {
            List<PendingItemData> remaining = new ArrayList<>();
            boolean warnedFull = false;

            for (PendingItemData pi : pend) {
                class_1799 stack = pi.stack().method_7972();
                // Each queued stack is tried on its own, so a stack that fails does not block
                // later, smaller ones in the same queue.
                boolean inserted = MarketBoardUtil.insertStackAllOrRollbackMain(player, stack);
                if (!inserted) {
                    // Failed entries are kept as the original record, so their pendingSinceMs, and
                    // with it their deletion deadline, is unchanged.
                    remaining.add(pi);
                    warnedFull = true;
                }
            }

            if (remaining.isEmpty()) pendingReturns.remove(pid);
            else pendingReturns.put(pid, remaining);

            if (warnedFull) {
                // Sent once per call no matter how many stacks failed.
                player.method_7353(class_2561.method_43470("Inventory full: some items remain queued."), false);
            }
            method_80();
        }
    }

    public void pruneExpired(long nowMs) {
        var it = listings.iterator();
        while (it.hasNext()) {
            ListingData l = it.next();
            // Age is nowMs minus createdAtMs; a listing created at time t is moved at t plus
            // 1,296,000,000 ms or later.
            if (nowMs - l.createdAtMs() >= SELL_EXPIRE_MS) {
                it.remove();
                // Moved stacks are stamped with nowMs, so the second loop in this same call sees
                // age 0 and keeps them; a listing made at t is deleted for good no earlier than
                // 864 hours after t.
                addPending(l.seller(), l.stack(), nowMs);
                method_80();
            }
        }

        var mit = pendingReturns.entrySet().iterator();
        while (mit.hasNext()) {
            var e = mit.next();
            List<PendingItemData> list = e.getValue();

            // Drops each queued stack whose age is 1,814,400,000 ms or more, and calls method_80
            // only when at least one was removed.
            if (list.removeIf(pi -> nowMs - pi.pendingSinceMs() >= PENDING_DELETE_MS)) {
                method_80();
            }
            if (list.isEmpty()) {
                // Owners whose queue is now empty are removed so the map and the saved data carry
                // no empty entries.
                mit.remove();
            }
        }
    }

    private void addPending(UUID owner, class_1799 stack, long nowMs) {
        // The owner is stored in the record as well as used as the map key, and the stack kept is
        // the result of method_7972 on the argument.
        pendingReturns.computeIfAbsent(owner, k -> new ArrayList<>()).add(new PendingItemData(owner, stack.method_7972(), nowMs));
    }
}
