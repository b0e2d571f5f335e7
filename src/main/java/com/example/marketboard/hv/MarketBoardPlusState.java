/*
 * Keeps a persisted marketplace: player listings priced in up to three currency parts, per-player
 * currency balances, a queue of items owed back to players, and queued chat messages. Selling,
 * repricing, buying and withdrawing change these collections. Sales pay the seller into balances
 * rather than into their inventory. Items that cannot go straight to an inventory (removed,
 * expired or invalidly priced listings) go into the return queue, which deliverPending and
 * pruneExpired later empty. All state is saved and loaded through CODEC, whose fromCodec step
 * validates and normalizes what it reads; each mutator calls method_80 after changing data.
 */
package com.example.marketboard.hv;

import com.example.marketboard.MarketBoardMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

public class MarketBoardPlusState extends class_18 {
	public static final String KEY = "marketboard_plus_state";

	public static final long SELL_EXPIRE_MS = 1_296_000_000L; // 15 days
	public static final long PENDING_DELETE_MS = 1_814_400_000L; // 21 days

	public static final int DEFAULT_MAX_LISTINGS_PER_PLAYER = 20;
	public static final int MIN_MAX_LISTINGS_PER_PLAYER = 1;
	public static final int MAX_MAX_LISTINGS_PER_PLAYER = 80;

	// price part amount clamp
	public static final int MAX_PRICE_PART = 9999;

	// currency config limit
	public static final int MAX_ALLOWED_CURRENCIES = 16;

	/**
	 * Stores UUIDs as their string form; a malformed string makes UUID.fromString throw, and
	 * fromNbt catches anything thrown while parsing.
	 */
	private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

	public record PricePart(String currencyId, int amount) {
	}

	/**
	 * createdAtMs is epoch milliseconds from System.currentTimeMillis; pruneExpired measures
	 * listing age from it.
	 */
	public record ListingData(UUID id, UUID seller, class_1799 stack, List<PricePart> price, long createdAtMs) {
	}

	public record BalanceData(UUID player, String currencyId, long bal) {
	}

	public record PendingItemData(UUID owner, class_1799 stack, long pendingSinceMs) {
	}

	public record PendingMsgData(UUID owner, String msg) {
	}

	private static final Codec<PricePart> PRICE_CODEC = RecordCodecBuilder.create(inst -> inst.group(
			Codec.STRING.fieldOf("currency").forGetter(PricePart::currencyId),
			Codec.INT.fieldOf("amount").forGetter(PricePart::amount)).apply(inst, PricePart::new));

	/**
	 * A listing with no "price" field decodes with an empty price list, which fromCodec then sends
	 * to the return queue because normalizePrice yields nothing for it.
	 */
	private static final Codec<ListingData> LISTING_CODEC = RecordCodecBuilder.create(inst -> inst.group(
			UUID_CODEC.fieldOf("id").forGetter(ListingData::id),
			UUID_CODEC.fieldOf("seller").forGetter(ListingData::seller),
			class_1799.field_24671.fieldOf("stack").forGetter(ListingData::stack),
			PRICE_CODEC.listOf().optionalFieldOf("price", List.of()).forGetter(ListingData::price),
			Codec.LONG.fieldOf("created").forGetter(ListingData::createdAtMs)).apply(inst, ListingData::new));

	private static final Codec<BalanceData> BAL_CODEC = RecordCodecBuilder.create(inst -> inst.group(
			UUID_CODEC.fieldOf("player").forGetter(BalanceData::player),
			Codec.STRING.fieldOf("currency").forGetter(BalanceData::currencyId),
			Codec.LONG.fieldOf("bal").forGetter(BalanceData::bal)).apply(inst, BalanceData::new));

	private static final Codec<PendingItemData> PEND_CODEC = RecordCodecBuilder.create(inst -> inst.group(
			UUID_CODEC.fieldOf("owner").forGetter(PendingItemData::owner),
			class_1799.field_24671.fieldOf("stack").forGetter(PendingItemData::stack),
			Codec.LONG.fieldOf("since").forGetter(PendingItemData::pendingSinceMs)).apply(inst, PendingItemData::new));

	private static final Codec<PendingMsgData> MSG_CODEC = RecordCodecBuilder.create(inst -> inst.group(
			UUID_CODEC.fieldOf("owner").forGetter(PendingMsgData::owner),
			Codec.STRING.fieldOf("msg").forGetter(PendingMsgData::msg)).apply(inst, PendingMsgData::new));

	/**
	 * Every field is optional with a default, so a tag lacking any of them still parses; a missing
	 * allowedCurrencies list becomes empty here and fromCodec then puts minecraft:diamond in it.
	 * Balances, pending items and messages are flattened into lists on save and regrouped per
	 * player in fromCodec.
	 */
	public static final Codec<MarketBoardPlusState> CODEC = RecordCodecBuilder.create(inst -> inst
			.group(
					LISTING_CODEC.listOf().optionalFieldOf("listings", List.of())
							.forGetter(s -> s.listings),
					BAL_CODEC.listOf().optionalFieldOf("balances", List.of())
							.forGetter(s -> s.balancesToList()),
					PEND_CODEC.listOf().optionalFieldOf("pending", List.of())
							.forGetter(s -> s.pendingToList()),
					MSG_CODEC.listOf().optionalFieldOf("msgs", List.of())
							.forGetter(s -> s.msgsToList()),
					Codec.BOOL.optionalFieldOf("allowSelfBuy", false).forGetter(s -> s.allowSelfBuy),
					Codec.INT.optionalFieldOf("maxListingsPerPlayer", DEFAULT_MAX_LISTINGS_PER_PLAYER)
							.forGetter(s -> s.maxListingsPerPlayer),
					Codec.STRING.listOf().optionalFieldOf("allowedCurrencies", List.of())
							.forGetter(s -> s.allowedCurrencies),
					Codec.BOOL.optionalFieldOf("blockSoundEnabled", true)
							.forGetter(s -> s.blockSoundEnabled))
			.apply(inst, MarketBoardPlusState::fromCodec));

	/**
	 * Binds KEY, the no-argument constructor used when no saved data exists, and CODEC; get()
	 * looks the state up through this TYPE.
	 */
	public static final class_10741<MarketBoardPlusState> TYPE = new class_10741<>(KEY,
			MarketBoardPlusState::new,
			CODEC, class_4284.field_19212);
	/**
	 * Kept in insertion order; tryBuyListingAtomic relies on index positions to put a listing back
	 * where it was.
	 */
	private final List<ListingData> listings = new ArrayList<>();

	// Currency balances
	private final Map<UUID, Map<String, Long>> balances = new HashMap<>();

	// Return queue
	private final Map<UUID, List<PendingItemData>> pendingReturns = new HashMap<>();
	/**
	 * Per-player text lines that deliverPending sends and clears; sales and queued returns append
	 * to them.
	 */
	private final Map<UUID, List<String>> pendingMessages = new HashMap<>();

	// lock for buy, withdraw and reprice
	private final Object txnLock = new Object();

	/**
	 * When false, tryBuyListingAtomic refuses a purchase whose buyer is the listing's seller.
	 */
	private boolean allowSelfBuy = false;

	/**
	 * Always kept within 1..80 by clampMaxListings, both in the setter and on load.
	 */
	private int maxListingsPerPlayer = DEFAULT_MAX_LISTINGS_PER_PLAYER;

	// Defaults not set here
	// Filled when loading (falls back to minecraft:diamond) or seeded from the
	// MarketBoard base currency
	private final List<String> allowedCurrencies = new ArrayList<>();

	private boolean blockSoundEnabled = true;

	/**
	 * Checks run in order: a non-empty stack, a valid normalized price, the per-player limit, and
	 * finally that the stack is not itself an allowed currency item; any failure returns false and
	 * leaves state unchanged.
	 */
	public boolean createListing(class_3222 seller, class_1799 stackToSell, List<PricePart> price) {
		if (seller == null || stackToSell == null || stackToSell.method_7960())
			return false;

		// Normalizing here means only allowed, registered currencies with clamped amounts are ever
		// stored in a listing.
		List<PricePart> norm = normalizePrice(price);
		if (norm.isEmpty())
			return false;

		UUID pid = seller.method_5667();
		// With the default limit of 20, a seller who already has 20 listings is refused the 21st.
		if (countListings(pid) >= maxListingsPerPlayer)
			return false;

		// Ids that do not resolve to a real item are skipped, so a bad config entry cannot block
		// every sale.
		for (String c : allowedCurrencies) {
			class_1792 curItem = resolveCurrencyItem(c);

			if (curItem == null || curItem == class_1802.field_8162)
				continue; // invalid currency id in config

			if (stackToSell.method_31574(curItem))
				return false; // selling currency item is not allowed
		}

		// Stores the result of method_7972 rather than the caller's stack, with a fresh random id
		// and the current time as creation time.
		ListingData l = new ListingData(UUID.randomUUID(), pid, stackToSell.method_7972(), norm,
				System.currentTimeMillis());
		listings.add(l);
		method_80();
		return true;
	}

	/**
	 * FAIL covers both an unknown listing id and a listing owned by someone else.
	 */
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

	/**
	 * Null-safe check against the configured list; normalizePrice uses it, so a price part
	 * survives only while its currency remains configured.
	 */
	private boolean isAllowedCurrency(String currencyId) {
		return currencyId != null && allowedCurrencies.contains(currencyId);
	}

	/**
	 * Any failure to parse or look up the id yields class_1802.field_8162, which every caller
	 * treats as unusable.
	 */
	private static class_1792 resolveCurrencyItem(String currencyId) {
		try {
			// NOTE: registration should already be validated when adding currencies
			return class_7923.field_41178.method_63535(class_2960.method_60654(currencyId));
		} catch (Throwable t) {
			return class_1802.field_8162;
		}
	}

	/**
	 * Drops null parts, blank ids, amounts of zero or less, and currencies that are not allowed or
	 * not registered; clamps each amount to 9999 and keeps the first amount for a repeated
	 * currency. Example with all three currencies allowed:
	 * [(diamond,12000),(diamond,3),(emerald,2),(iron,1),(gold,4)] becomes
	 * [(diamond,9999),(emerald,2),(iron,1)].
	 */
	private List<PricePart> normalizePrice(List<PricePart> in) {
		if (in == null)
			return List.of();

		// LinkedHashMap keeps the parts in the order given, which matters because fromCodec
		// compares the result with the stored list using equals.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
		for (PricePart p : in) {
			if (p == null)
				continue;
			String id = p.currencyId();
			int amt = p.amount();
			if (id == null || id.isBlank() || amt <= 0)
				continue;
			if (amt > MAX_PRICE_PART)
				amt = MAX_PRICE_PART;

			if (!isAllowedCurrency(id))
				continue;
			if (!isValidItemId(id))
				continue;

			map.putIfAbsent(id, amt); // first wins for duplicates
			// A duplicate does not grow the map, so repeats never use up one of the three slots.
			if (map.size() >= 3)
				break; // listing price max 3 parts
		}

		List<PricePart> out = new ArrayList<>();
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			out.add(new PricePart(e.getKey(), e.getValue()));
		}
		return out;
	}

	/**
	 * Not guarded by txnLock, unlike buy, withdraw and reprice; nowMs becomes the queued item's
	 * pending start time.
	 */
	public RemoveOutcome removeListingToPlayerOrPending(class_3222 player, UUID listingId, long nowMs) {
		UUID seller = player.method_5667();
		Iterator<ListingData> it = listings.iterator();

		while (it.hasNext()) {
			ListingData l = it.next();
			if (!l.id().equals(listingId))
				continue;

			if (!seller.equals(l.seller()))
				return RemoveOutcome.FAIL;

			// The listing is taken off the board before delivery, so it cannot be bought while the
			// item is being handed back.
			it.remove();

			class_1799 stack = l.stack().method_7972();

			// The copy counts as fully placed only when this call returns true and leaves the copy
			// empty; otherwise whatever the copy still holds is queued below.
			boolean ok = player.method_31548().method_7394(stack);
			if (ok && stack.method_7960()) {
				method_80();
				return RemoveOutcome.RETURNED;
			}

			addPending(l.seller(), stack, nowMs);
			pendingMessages
					.computeIfAbsent(l.seller(), k -> new ArrayList<>())
					.add("Inventory full: removed item placed in queue.");

			method_80();
			return RemoveOutcome.PENDING;
		}

		return RemoveOutcome.FAIL;
	}

	/**
	 * Validates the new price before taking the lock; the listing keeps its id, seller, stack and
	 * creation time, so a reprice does not restart the 15-day expiry.
	 */
	public RepriceOutcome tryUpdateListingPriceAtomic(class_3222 player, UUID listingId, List<PricePart> newPrice) {
		if (player == null || listingId == null)
			return RepriceOutcome.NOT_FOUND;

		List<PricePart> norm = normalizePrice(newPrice);
		if (norm.isEmpty())
			return RepriceOutcome.INVALID_PRICE;

		// Shared with buy and withdraw, so a reprice cannot interleave with a purchase of the same
		// listing.
		synchronized (txnLock) {
			UUID seller = player.method_5667();
			for (int i = 0; i < listings.size(); i++) {
				ListingData l = listings.get(i);
				if (!l.id().equals(listingId))
					continue;

				if (!seller.equals(l.seller()))
					return RepriceOutcome.NOT_OWNER;

				listings.set(i, new ListingData(l.id(), l.seller(), l.stack().method_7972(), norm, l.createdAtMs()));
				method_80();
				return RepriceOutcome.OK;
			}
			return RepriceOutcome.NOT_FOUND;
		}
	}

	public enum BuyOutcome {
		OK,
		NOT_FOUND,
		SELF_BUY_DISABLED,
		NOT_ENOUGH_CURRENCY,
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

	/**
	 * Checks everything first (listing exists, self-buy rule, a usable price, enough of each
	 * currency, room for the item) and only then changes state. Any failure during the removal or
	 * delivery steps returns the currency taken so far and puts the listing back at its old index.
	 */
	public BuyOutcome tryBuyListingAtomic(class_3222 buyer, UUID listingId) {
		if (buyer == null || listingId == null)
			return BuyOutcome.INTERNAL_ERROR;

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
			if (listing == null)
				return BuyOutcome.NOT_FOUND;

			// With allowSelfBuy false, a seller trying to buy their own listing gets
			// SELF_BUY_DISABLED even if they hold enough currency.
			if (!allowSelfBuy && buyer.method_5667().equals(listing.seller()))
				return BuyOutcome.SELF_BUY_DISABLED;

			List<PricePart> price = listing.price();
			if (price == null || price.isEmpty())
				return BuyOutcome.INTERNAL_ERROR;

			// Every part must be affordable before any is taken; for a price of 5 diamonds plus 2
			// emeralds, a buyer with 5 diamonds and 1 emerald gets NOT_ENOUGH_CURRENCY and loses
			// nothing.
			for (PricePart p : price) {
				class_1792 currency = resolveCurrencyItem(p.currencyId());
				if (currency == null || currency == class_1802.field_8162)
					return BuyOutcome.INTERNAL_ERROR;

				if (!MarketBoardUtil.hasItem(buyer, currency, p.amount()))
					return BuyOutcome.NOT_ENOUGH_CURRENCY;
			}

			// Room is checked before payment so that a full inventory normally fails without
			// touching currency.
			if (!MarketBoardUtil.canFullyInsertMainInventory(buyer.method_31548(), listing.stack()))
				return BuyOutcome.INVENTORY_FULL;

			// Removed before payment so a second buyer cannot find it; both failure paths below
			// re-add it at idx.
			listings.remove(idx);

			List<PricePart> removed = new ArrayList<>();
			for (PricePart p : price) {
				class_1792 currency = resolveCurrencyItem(p.currencyId());
				if (!MarketBoardUtil.removeItems(buyer, currency, p.amount())) {
					// Only parts already taken in full are in removed, so the refund returns
					// exactly what was deducted before the failing part.
					for (PricePart r : removed) {
						MarketBoardUtil.giveItemsAllOrRollbackMain(buyer, resolveCurrencyItem(r.currencyId()),
								r.amount());
					}
					listings.add(idx, listing);
					method_80();
					return BuyOutcome.INTERNAL_ERROR;
				}
				removed.add(p);
			}

			class_1799 give = listing.stack().method_7972();
			// If the item cannot be placed despite the earlier check, the buyer is refunded every
			// part and the listing is restored.
			if (!MarketBoardUtil.insertStackAllOrRollbackMain(buyer, give)) {
				for (PricePart r : removed) {
					MarketBoardUtil.giveItemsAllOrRollbackMain(buyer, resolveCurrencyItem(r.currencyId()), r.amount());
				}
				listings.add(idx, listing);
				method_80();
				return BuyOutcome.INVENTORY_FULL;
			}

			// The seller is paid into balances, not into their inventory, and is told by a queued
			// message they see on the next deliverPending.
			for (PricePart p : price) {
				addBalance(listing.seller(), p.currencyId(), p.amount());
			}

			pendingMessages
					.computeIfAbsent(listing.seller(), k -> new ArrayList<>())
					.add("you sold " + listing.stack().method_7964().getString() + " for " + formatPrice(price));

			method_80();
			return BuyOutcome.OK;
		}
	}

	/**
	 * Debits the balance first and then hands out items; if the hand-out fails, the same amount is
	 * credited back so the total balance is unchanged.
	 */
	public WithdrawOutcome tryWithdrawCurrencyAtomic(class_3222 player, String currencyId, long amount) {
		if (player == null)
			return WithdrawOutcome.INTERNAL_ERROR;
		if (currencyId == null || currencyId.isBlank())
			return WithdrawOutcome.INVALID_AMOUNT;
		// The upper bound makes the int cast below lossless.
		if (amount <= 0 || amount > Integer.MAX_VALUE)
			return WithdrawOutcome.INVALID_AMOUNT;

		int amt = (int) amount;

		synchronized (txnLock) {
			UUID pid = player.method_5667();
			long bal = getBalance(pid, currencyId);
			if (bal < amt)
				return WithdrawOutcome.NOT_ENOUGH_BALANCE;

			class_1792 currency = resolveCurrencyItem(currencyId);
			if (currency == null || currency == class_1802.field_8162)
				return WithdrawOutcome.INTERNAL_ERROR;

			// Checked before debiting so a full inventory normally returns INVENTORY_FULL with the
			// balance untouched.
			if (!MarketBoardUtil.canFitItemMainInventory(player.method_31548(), currency, amt))
				return WithdrawOutcome.INVENTORY_FULL;

			// Re-checks the balance inside the debit itself.
			if (!tryWithdrawBalance(pid, currencyId, amt))
				return WithdrawOutcome.NOT_ENOUGH_BALANCE;

			if (!MarketBoardUtil.giveItemsAllOrRollbackMain(player, currency, amt)) {
				addBalance(pid, currencyId, amt);
				return WithdrawOutcome.INVENTORY_FULL;
			}

			return WithdrawOutcome.OK;
		}
	}

	/**
	 * Produces text such as "5 <diamond name>, 2 <emerald name>", using each currency item's
	 * display name and falling back to the raw id if building the name throws.
	 */
	private static String formatPrice(List<PricePart> parts) {
		if (parts == null || parts.isEmpty())
			return "0";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			PricePart p = parts.get(i);
			if (p == null)
				continue;
			if (i > 0)
				sb.append(", ");

			String name;
			try {
				class_1792 item = resolveCurrencyItem(p.currencyId());
				name = new class_1799(item).method_7964().getString();
			} catch (Throwable t) {
				name = p.currencyId();
			}
			sb.append(p.amount()).append(" ").append(name);
		}
		return sb.toString();
	}

	/**
	 * Loads or creates the state through TYPE; getAnyOverworld applies this to the class_3218
	 * returned by method_30002.
	 */
	public static MarketBoardPlusState get(class_3218 world) {
		return world.method_17983().method_17924(TYPE);
	}

	public static MarketBoardPlusState getAnyOverworld(MinecraftServer server) {
		return get(server.method_30002());
	}

	public boolean isSelfBuyAllowed() {
		return allowSelfBuy;
	}

	public void setSelfBuyAllowed(boolean allow) {
		this.allowSelfBuy = allow;
		method_80();
	}

	public int getMaxListingsPerPlayer() {
		return maxListingsPerPlayer;
	}

	/**
	 * Out-of-range values are clamped, not rejected: 0 becomes 1 and 500 becomes 80.
	 */
	public void setMaxListingsPerPlayer(int v) {
		this.maxListingsPerPlayer = clampMaxListings(v);
		method_80();
	}

	public boolean isBlockSoundEnabled() {
		return blockSoundEnabled;
	}

	public void setBlockSoundEnabled(boolean v) {
		this.blockSoundEnabled = v;
		method_80();
	}

	private static int clampMaxListings(int v) {
		return Math.max(MIN_MAX_LISTINGS_PER_PLAYER, Math.min(MAX_MAX_LISTINGS_PER_PLAYER, v));
	}

	public List<String> getAllowedCurrenciesList() {
		return new ArrayList<>(allowedCurrencies);
	}

	/**
	 * Returns true without change when the id is already present, and false for an unregistered id
	 * or when 16 are already configured.
	 */
	public boolean addAllowedCurrency(String itemId) {
		if (!isValidItemId(itemId))
			return false;
		if (allowedCurrencies.contains(itemId))
			return true;
		if (allowedCurrencies.size() >= MAX_ALLOWED_CURRENCIES)
			return false;

		allowedCurrencies.add(itemId);
		method_80();
		return true;
	}

	/**
	 * The list never stays empty: removing the last entry puts minecraft:diamond back.
	 */
	public boolean removeAllowedCurrency(String itemId) {
		boolean ok = allowedCurrencies.remove(itemId);
		if (allowedCurrencies.isEmpty())
			allowedCurrencies.add("minecraft:diamond");
		if (ok)
			method_80();
		return ok;
	}

	public void clearAllowedCurrencies() {
		allowedCurrencies.clear();
		allowedCurrencies.add("minecraft:diamond");
		method_80();
	}

	/**
	 * Only replaces the list when it is exactly [minecraft:diamond]; a list an admin has changed
	 * in any other way is left alone. Errors from reading the base state are swallowed, so the
	 * diamond default remains.
	 */
	public void seedDefaultFromBaseIfDefaultOnly(MinecraftServer server) {
		if (server == null)
			return;
		if (allowedCurrencies.isEmpty())
			allowedCurrencies.add("minecraft:diamond"); // fresh world: the default, seeded below
		// A fresh empty list was turned into [minecraft:diamond] just above, so it also passes
		// this check.
		if (allowedCurrencies.size() != 1 || !"minecraft:diamond".equals(allowedCurrencies.get(0)))
			return; // already configured by admin

		try {
			MarketBoardState base = MarketBoardState.getAnyOverworld(server);
			String id = base.getCurrencyItemIdString();
			if (isValidItemId(id) && !"minecraft:diamond".equals(id)) {
				allowedCurrencies.clear();
				allowedCurrencies.add(id);
			}
		} catch (Throwable ignored) {
		}

		// persist
		method_80();
	}

	/**
	 * A string that fails to parse as an identifier, or resolves to class_1802.field_8162, is
	 * invalid.
	 */
	private static boolean isValidItemId(String rawId) {
		try {
			class_2960 id = class_2960.method_60654(rawId);
			class_1792 item = class_7923.field_41178.method_63535(id);
			return item != null && item != class_1802.field_8162;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Returns a new list, so callers cannot add, remove or reorder entries in the stored listings.
	 */
	public List<ListingData> getListingsSnapshot() {
		return new ArrayList<>(listings);
	}

	public List<ListingData> getListingsFor(UUID seller) {
		return listings.stream().filter(l -> l.seller().equals(seller)).collect(Collectors.toList());
	}

	public int countListings(UUID seller) {
		int c = 0;
		for (ListingData l : listings) {
			if (l.seller().equals(seller))
				c++;
		}
		return c;
	}

	public long getBalance(UUID playerId, String currencyId) {
		if (playerId == null || currencyId == null)
			return 0L;
		Map<String, Long> map = balances.get(playerId);
		if (map == null)
			return 0L;
		return map.getOrDefault(currencyId, 0L);
	}

	public Map<String, Long> getBalancesSnapshot(UUID playerId) {
		Map<String, Long> map = balances.get(playerId);
		if (map == null)
			return Map.of();
		return new HashMap<>(map);
	}

	/**
	 * Ignores null or blank ids and non-positive deltas, so it can only raise a balance; the
	 * Math.max keeps the stored value from going below zero.
	 */
	public void addBalance(UUID playerId, String currencyId, long delta) {
		if (playerId == null || currencyId == null || currencyId.isBlank())
			return;
		if (delta <= 0)
			return;

		balances.computeIfAbsent(playerId, k -> new HashMap<>());
		Map<String, Long> map = balances.get(playerId);
		map.put(currencyId, Math.max(0L, map.getOrDefault(currencyId, 0L) + delta));
		method_80();
	}

	/**
	 * Used only under txnLock by tryWithdrawCurrencyAtomic; fails without change when the player
	 * has no balance map or too little, for example 3 held against 5 requested.
	 */
	private boolean tryWithdrawBalance(UUID playerId, String currencyId, long amount) {
		if (amount <= 0)
			return false;

		Map<String, Long> map = balances.get(playerId);
		if (map == null)
			return false;

		long bal = map.getOrDefault(currencyId, 0L);
		if (bal < amount)
			return false;

		map.put(currencyId, bal - amount);
		method_80();
		return true;
	}

	/**
	 * Looks up RegistryOps by name and tries its create factory, then of; if the class or both
	 * methods are missing, it falls back to plain NBT ops.
	 */
	private static DynamicOps<class_2520> registryOps(class_7225.class_7874 registries) {
		try {
			Class<?> c = Class.forName("net.minecraft.registry.RegistryOps");
			// RegistryOps.create
			try {
				java.lang.reflect.Method m = c.getMethod("create", DynamicOps.class, class_7225.class_7874.class);
				@SuppressWarnings("unchecked")
				DynamicOps<class_2520> ops = (DynamicOps<class_2520>) m.invoke(null, class_2509.field_11560,
						registries);
				return ops;
			} catch (NoSuchMethodException ignored) {
				// Fallback: RegistryOps.of
				java.lang.reflect.Method m = c.getMethod("of", DynamicOps.class, class_7225.class_7874.class);
				@SuppressWarnings("unchecked")
				DynamicOps<class_2520> ops = (DynamicOps<class_2520>) m.invoke(null, class_2509.field_11560,
						registries);
				return ops;
			}
		} catch (Throwable t) {
			// Last fallback: NBT ops without registry access
			return class_2509.field_11560;
		}
	}

	/**
	 * A partial parse is kept and its errors are logged; a total failure or any exception gives an
	 * empty new state instead.
	 */
	private static MarketBoardPlusState fromNbt(class_2487 tag, class_7225.class_7874 registries) {
		try {
			DynamicOps<class_2520> ops = registryOps(registries);
			return CODEC.parse(ops, tag)
					.resultOrPartial(err -> MarketBoardMod.LOGGER.error("MarketBoardPlusState load: {}", err))
					.orElseGet(MarketBoardPlusState::new);
		} catch (Throwable t) {
			// Never crash save creation/loading because data is stale or invalid
			MarketBoardMod.LOGGER.error("Failed to load MarketBoardPlusState", t);
			return new MarketBoardPlusState();
		}
	}

	/**
	 * Returns the encoder's output when it is a compound, otherwise a new empty compound; the tag
	 * argument is not written to.
	 */
	public class_2487 writeNbt(class_2487 tag, class_7225.class_7874 registries) {
		try {
			DynamicOps<class_2520> ops = registryOps(registries);
			class_2520 encoded = CODEC.encodeStart(ops, this)
					.resultOrPartial(err -> MarketBoardMod.LOGGER.error("MarketBoardPlusState save: {}", err))
					.orElse(null);
			if (encoded instanceof class_2487 c)
				return c;
		} catch (Throwable t) {
			MarketBoardMod.LOGGER.error("Failed to save MarketBoardPlusState", t);
		}
		// Safe fallback: empty tag
		return new class_2487();
	}

	/**
	 * Rebuilds the in-memory maps from the flat lists and applies the same validation as live
	 * edits: blank balance currencies are dropped, negative balances become zero, and the listing
	 * limit is clamped.
	 */
	private static MarketBoardPlusState fromCodec(
			List<ListingData> listings, List<BalanceData> balances,
			List<PendingItemData> pending, List<PendingMsgData> msgs,
			boolean allowSelfBuy, int maxListingsPerPlayer,
			List<String> allowedCurrencies, boolean blockSoundEnabled) {
		MarketBoardPlusState s = new MarketBoardPlusState();

		if (balances != null) {
			for (BalanceData b : balances) {
				if (b.currencyId() == null || b.currencyId().isBlank())
					continue;
				s.balances.computeIfAbsent(b.player(), k -> new HashMap<>()).put(b.currencyId(),
						Math.max(0L, b.bal()));
			}
		}

		if (pending != null) {
			for (PendingItemData p : pending) {
				s.pendingReturns.computeIfAbsent(p.owner(), k -> new ArrayList<>()).add(p);
			}
		}
		if (msgs != null) {
			for (PendingMsgData m : msgs) {
				s.pendingMessages.computeIfAbsent(m.owner(), k -> new ArrayList<>()).add(m.msg());
			}
		}

		s.allowSelfBuy = allowSelfBuy;
		s.maxListingsPerPlayer = clampMaxListings(maxListingsPerPlayer);

		// Allowed currencies
		if (allowedCurrencies != null) {
			// Only registered ids are kept, up to 16; unregistered entries are dropped rather than
			// stopping the load.
			for (String c : allowedCurrencies) {
				if (s.allowedCurrencies.size() >= MAX_ALLOWED_CURRENCIES)
					break;
				if (isValidItemId(c))
					s.allowedCurrencies.add(c);
			}
		}

		// ensure not empty
		if (s.allowedCurrencies.isEmpty())
			s.allowedCurrencies.add("minecraft:diamond");

		// Listings
		if (listings != null) {
			// Runs after allowed currencies are filled, because normalizePrice checks each part
			// against s.allowedCurrencies.
			for (ListingData l : listings) {
				if (l == null || l.id() == null || l.seller() == null || l.stack() == null || l.stack().method_7960())
					continue;
				List<PricePart> norm = s.normalizePrice(l.price());
				// Any change from normalizing counts as invalid: a stored [(diamond,12000)]
				// normalizes to [(diamond,9999)], does not equal the original, and the item is
				// queued for its seller with the load time as pending start.
				if (norm.isEmpty() || !norm.equals(l.price())) {
					// price no longer valid (e.g. a currency was removed): return the item to its seller
					s.addPending(l.seller(), l.stack(), System.currentTimeMillis());
					continue;
				}
				s.listings.add(new ListingData(l.id(), l.seller(), l.stack().method_7972(), norm, l.createdAtMs()));
			}
		}

		s.blockSoundEnabled = blockSoundEnabled;
		return s;
	}

	/**
	 * Messages are sent and cleared first; then each queued item is tried in turn, and those that
	 * do not fit stay queued with their original pendingSinceMs, so their expiry clock is not
	 * reset.
	 */
	public void deliverPending(class_3222 player, long nowMs) {
		UUID id = player.method_5667();

		List<String> msgs = pendingMessages.remove(id);
		if (msgs != null) {
			for (String m : msgs)
				player.method_7353(class_2561.method_43470(m), false);
			method_80();
		}

		List<PendingItemData> pend = pendingReturns.get(id);
		if (pend == null || pend.isEmpty())
			return;

		List<PendingItemData> remaining = new ArrayList<>();
		boolean warnedFull = false;

		// A failed insert does not stop the loop, so smaller items later in the queue can still be
		// delivered.
		for (PendingItemData pi : pend) {
			class_1799 stack = pi.stack().method_7972();
			boolean ok = MarketBoardUtil.insertStackAllOrRollbackMain(player, stack);
			if (!ok) {
				remaining.add(pi);
				if (!warnedFull) {
					warnedFull = true;
					player.method_7353(class_2561.method_43470("Inventory full: some returns remain pending."), false);
				}
			}
		}

		// Removing the entry when nothing is left keeps the map free of empty lists.
		if (remaining.isEmpty())
			pendingReturns.remove(id);
		else
			pendingReturns.put(id, remaining);

		method_80();
	}

	/**
	 * A listing at least 15 days old moves to the return queue with nowMs as its pending start,
	 * and returns queued for 21 days or more are deleted for good.
	 */
	public void pruneExpired(long nowMs) {
		// Active listing expiry -> pending return
		Iterator<ListingData> it = listings.iterator();
		while (it.hasNext()) {
			ListingData l = it.next();
			// With the 15-day limit, a listing created 15 days earlier to the millisecond expires
			// on this call, since the comparison is inclusive.
			if (nowMs - l.createdAtMs() >= SELL_EXPIRE_MS) {
				it.remove();
				addPending(l.seller(), l.stack(), nowMs);
				method_80();
			}
		}

		// Pending cleanup
		Iterator<Map.Entry<UUID, List<PendingItemData>>> mit = pendingReturns.entrySet().iterator();
		while (mit.hasNext()) {
			Map.Entry<UUID, List<PendingItemData>> e = mit.next();
			List<PendingItemData> list = e.getValue();

			// remove in place
			if (list.removeIf(pi -> nowMs - pi.pendingSinceMs() >= PENDING_DELETE_MS)) {
				method_80();
			}

			// Players whose queue becomes empty are dropped so pendingToList and deliverPending
			// never see empty lists.
			if (list.isEmpty())
				mit.remove();
		}
	}

	/**
	 * Every path that queues an item goes through here, storing method_7972 of the stack together
	 * with the owner and time.
	 */
	private void addPending(UUID owner, class_1799 stack, long nowMs) {
		pendingReturns
				.computeIfAbsent(owner, k -> new ArrayList<>())
				.add(new PendingItemData(owner, stack.method_7972(), nowMs));
	}

	/**
	 * Flattens balances into one record per player and currency for CODEC; order follows HashMap
	 * iteration and is not stable.
	 */
	private List<BalanceData> balancesToList() {
		List<BalanceData> out = new ArrayList<>();
		for (Map.Entry<UUID, Map<String, Long>> e : balances.entrySet()) {
			UUID player = e.getKey();
			for (Map.Entry<String, Long> b : e.getValue().entrySet()) {
				out.add(new BalanceData(player, b.getKey(), Math.max(0L, b.getValue())));
			}
		}
		return out;
	}

	private List<PendingItemData> pendingToList() {
		List<PendingItemData> out = new ArrayList<>();
		for (Map.Entry<UUID, List<PendingItemData>> e : pendingReturns.entrySet()) {
			for (PendingItemData p : e.getValue())
				out.add(p);
		}
		return out;
	}

	private List<PendingMsgData> msgsToList() {
		List<PendingMsgData> out = new ArrayList<>();
		for (Map.Entry<UUID, List<String>> e : pendingMessages.entrySet()) {
			for (String m : e.getValue())
				out.add(new PendingMsgData(e.getKey(), m));
		}
		return out;
	}
}
