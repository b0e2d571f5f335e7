/*
 * Registers the market board's client-to-server and server-to-client payload types, handles each
 * client request on the server, and answers with acknowledgements and fresh snapshots. Every
 * handler fetches the one shared MarketBoardPlusState through getState and converts between the
 * state's listing and price types and the network entry types. Buy, sell, withdraw, remove and
 * reprice requests are queued onto the server with execute; each sends its acknowledgement first
 * and then resends the list, balances or own listings that the action could have changed. On join,
 * the state is seeded, pruned and delivers pending items before the config is sent.
 */
package com.example.marketboard.net;

import com.example.marketboard.hv.MarketBoardPlusState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class MarketBoardPlusNetworking {
    private MarketBoardPlusNetworking() {}

    /**
     * Payload types are registered before the receivers and join handler, since the receivers are
     * bound to the IDs registered there.
     */
    public static void register() {
        registerPayloadTypes();
        registerServerReceivers();
        registerJoinHandler();
    }

    private static void registerPayloadTypes() {
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SRequestList.ID, MBPlusPayloads.C2SRequestList.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SRequestBalance.ID, MBPlusPayloads.C2SRequestBalance.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SRequestMyListings.ID, MBPlusPayloads.C2SRequestMyListings.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SRequestConfig.ID, MBPlusPayloads.C2SRequestConfig.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SBuy.ID, MBPlusPayloads.C2SBuy.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SSell.ID, MBPlusPayloads.C2SSell.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SWithdraw.ID, MBPlusPayloads.C2SWithdraw.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SRemove.ID, MBPlusPayloads.C2SRemove.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPlusPayloads.C2SReprice.ID, MBPlusPayloads.C2SReprice.CODEC);

        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CList.ID, MBPlusPayloads.S2CList.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CBalance.ID, MBPlusPayloads.S2CBalance.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CMyListings.ID, MBPlusPayloads.S2CMyListings.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CBuyAck.ID, MBPlusPayloads.S2CBuyAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CSellAck.ID, MBPlusPayloads.S2CSellAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CRemoveAck.ID, MBPlusPayloads.S2CRemoveAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CRepriceAck.ID, MBPlusPayloads.S2CRepriceAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CWithdraw.ID, MBPlusPayloads.S2CWithdraw.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPlusPayloads.S2CConfig.ID, MBPlusPayloads.S2CConfig.CODEC);
    }

    private static void registerServerReceivers() {
        // These four read-only requests answer straight from the receiver callback; only the
        // mutating requests below are wrapped in server().execute.
        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SRequestList.ID, (payload, context) -> sendList(context.server(), context.player(), payload.query()));
        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SRequestBalance.ID, (payload, context) -> sendBalance(context.server(), context.player()));
        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SRequestMyListings.ID, (payload, context) -> sendMyListings(context.server(), context.player()));
        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SRequestConfig.ID, (payload, context) -> sendConfig(context.server(), context.player()));

        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SBuy.ID, (payload, context) -> context.server().execute(() -> {
            BuyResult res = handleBuy(context.server(), context.player(), payload.listingId());
            ServerPlayNetworking.send(context.player(), new MBPlusPayloads.S2CBuyAck(res.ok(), res.msg()));
            // The full, unfiltered list is resent after every buy attempt, even a failed one,
            // while the balance is refreshed only when the purchase succeeded.
            sendList(context.server(), context.player(), "");
            if (res.ok()) sendBalance(context.server(), context.player());
        }));

        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SSell.ID, (payload, context) -> context.server().execute(() -> {
            SellResult res = handleSellFromInventorySlot(context.server(), context.player(), payload.slot(), payload.quantity(), payload.price());
            ServerPlayNetworking.send(context.player(), new MBPlusPayloads.S2CSellAck(res.ok(), res.msg()));
            if (res.ok()) {
                sendMyListings(context.server(), context.player());
                sendList(context.server(), context.player(), "");
            }
        }));

        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SWithdraw.ID, (payload, context) -> context.server().execute(() -> {
            // The ack carries the amount actually moved, which is either the requested amount or
            // 0, and balances are resent either way.
            long moved = handleWithdraw(context.server(), context.player(), payload.currencyId(), payload.amount());
            ServerPlayNetworking.send(context.player(), new MBPlusPayloads.S2CWithdraw(payload.currencyId(), moved));
            sendBalance(context.server(), context.player());
        }));

        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SRemove.ID, (payload, context) -> context.server().execute(() -> {
            MarketBoardPlusState.RemoveOutcome res = handleRemove(context.server(), context.player(), payload.listingId());
            // Any outcome other than FAIL counts as success; an outcome that is not RETURNED is
            // reported as the item going to the queue because the inventory was full.
            boolean ok = res != MarketBoardPlusState.RemoveOutcome.FAIL;
            String msg = ok
                    ? (res == MarketBoardPlusState.RemoveOutcome.RETURNED
                    ? "Listing removed: item returned."
                    : "Inventory full: item placed in queue.")
                    : "Unable to remove this listing.";
            ServerPlayNetworking.send(context.player(), new MBPlusPayloads.S2CRemoveAck(ok, msg));
            if (ok) {
                sendMyListings(context.server(), context.player());
                sendList(context.server(), context.player(), "");
            }
        }));

        ServerPlayNetworking.registerGlobalReceiver(MBPlusPayloads.C2SReprice.ID, (payload, context) -> context.server().execute(() -> {
            RepriceResult res = handleReprice(context.server(), context.player(), payload.listingId(), payload.newPrice());
            ServerPlayNetworking.send(context.player(), new MBPlusPayloads.S2CRepriceAck(res.ok(), res.msg()));
            if (res.ok()) {
                sendMyListings(context.server(), context.player());
                sendList(context.server(), context.player(), "");
            }
        }));
    }

    private static void registerJoinHandler() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The same timestamp is used for pruning expired listings and for delivering pending
            // items, so both steps judge expiry against one moment.
            class_3222 player = handler.method_32311();
            MarketBoardPlusState st = getState(server);
            st.seedDefaultFromBaseIfDefaultOnly(server);
            long now = System.currentTimeMillis();
            st.pruneExpired(now);
            st.deliverPending(player, now);
            sendConfig(server, player);
        });
    }

    /**
     * All handlers share the state returned by getAnyOverworld, so listings, balances and config
     * are read from one place whichever world the player is in.
     */
    private static MarketBoardPlusState getState(MinecraftServer server) {
        return MarketBoardPlusState.getAnyOverworld(server);
    }

    /**
     * Expired listings are pruned before the snapshot is taken, so the client never sees them. The
     * query is trimmed and lowercased with Locale.ROOT; an empty or null query keeps every
     * listing. For example "  Dia " becomes "dia" and keeps only listings whose lowercased
     * method_7964() string contains "dia".
     */
    private static void sendList(MinecraftServer server, class_3222 player, String query) {
        MarketBoardPlusState st = getState(server);
        st.pruneExpired(System.currentTimeMillis());
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<MBPlusNetTypes.ListingEntry> out = new ArrayList<>();
        for (MarketBoardPlusState.ListingData l : st.getListingsSnapshot()) {
            if (!q.isEmpty()) {
                String name = l.stack().method_7964().getString().toLowerCase(Locale.ROOT);
                if (!name.contains(q)) continue;
            }
            out.add(new MBPlusNetTypes.ListingEntry(l.id(), l.stack().method_7972(), toNetPrice(l.price()), resolveSellerName(server, l.seller())));
        }
        ServerPlayNetworking.send(player, new MBPlusPayloads.S2CList(out));
    }

    /**
     * Allowed currencies come first, in the state's list order, and each is sent even when its
     * balance is zero. Other currencies from the player's snapshot follow only when positive, with
     * a null value read as 0. With allowed [gold] and a snapshot {gold:0, gems:4, shells:0}, the
     * result is gold:0, gems:4.
     */
    private static void sendBalance(MinecraftServer server, class_3222 player) {
        MarketBoardPlusState st = getState(server);
        List<String> allowed = st.getAllowedCurrenciesList();
        UUID pid = player.method_5667();
        List<MBPlusNetTypes.BalanceEntry> out = new ArrayList<>();
        for (String id : allowed) {
            out.add(new MBPlusNetTypes.BalanceEntry(id, st.getBalance(pid, id)));
        }
        Map<String, Long> all = st.getBalancesSnapshot(pid);
        for (Map.Entry<String, Long> e : all.entrySet()) {
            if (allowed.contains(e.getKey())) continue;
            long v = e.getValue() == null ? 0L : e.getValue();
            if (v > 0) out.add(new MBPlusNetTypes.BalanceEntry(e.getKey(), v));
        }
        ServerPlayNetworking.send(player, new MBPlusPayloads.S2CBalance(out));
    }

    /**
     * Unlike sendList, this neither prunes expired listings nor filters, and it adds each
     * listing's creation time.
     */
    private static void sendMyListings(MinecraftServer server, class_3222 player) {
        MarketBoardPlusState st = getState(server);
        List<MBPlusNetTypes.MyListingEntry> out = new ArrayList<>();
        for (MarketBoardPlusState.ListingData l : st.getListingsFor(player.method_5667())) {
            out.add(new MBPlusNetTypes.MyListingEntry(l.id(), l.stack().method_7972(), toNetPrice(l.price()), l.createdAtMs()));
        }
        ServerPlayNetworking.send(player, new MBPlusPayloads.S2CMyListings(out));
    }

    private static void sendConfig(MinecraftServer server, class_3222 player) {
        MarketBoardPlusState st = getState(server);
        ServerPlayNetworking.send(player, new MBPlusPayloads.S2CConfig(st.getAllowedCurrenciesList(), st.isBlockSoundEnabled()));
    }

    /**
     * A null server is a no-op; otherwise every player in the server's method_14571() list gets
     * the current config.
     */
    public static void broadcastConfigToAll(MinecraftServer server) {
        if (server == null) return;
        for (class_3222 p : server.method_3760().method_14571()) sendConfig(server, p);
    }

    private static BuyResult handleBuy(MinecraftServer server, class_3222 buyer, UUID listingId) {
        MarketBoardPlusState st = getState(server);
        // Outcomes without a case of their own fall to the generic "Purchase failed." message.
        return switch (st.tryBuyListingAtomic(buyer, listingId)) {
            case OK -> new BuyResult(true, "Purchase completed.");
            case NOT_FOUND -> new BuyResult(false, "Listing not found (already sold).");
            case SELF_BUY_DISABLED -> new BuyResult(false, "Self-buy disabled.");
            case NOT_ENOUGH_CURRENCY -> new BuyResult(false, "Not enough currency.");
            case INVENTORY_FULL -> new BuyResult(false, "Inventory/hotbar full.");
            default -> new BuyResult(false, "Purchase failed.");
        };
    }

    private static SellResult handleSellFromInventorySlot(MinecraftServer server, class_3222 seller, int slot, int qty, List<MBPlusNetTypes.PricePart> price) {
        // Quantity must be 1 to 64 and the slot below class_1661.field_30638; checks run in order,
        // so the cheaper range checks reject before the state or inventory is touched.
        if (qty <= 0 || qty > 64) return new SellResult(false, "Listing failed.");
        if (slot < 0 || slot >= class_1661.field_30638) return new SellResult(false, "Listing failed.");

        MarketBoardPlusState st = getState(server);
        if (st.countListings(seller.method_5667()) >= st.getMaxListingsPerPlayer()) {
            return new SellResult(false, "Listing limit reached (" + st.getMaxListingsPerPlayer() + ").");
        }

        class_1799 stack = seller.method_31548().method_5438(slot);
        if (stack.method_7960()) return new SellResult(false, "Empty slot.");
        if (qty > stack.method_7947()) return new SellResult(false, "Invalid quantity.");

        // An empty converted price (all parts null, blank or non-positive) rejects the sale before
        // any listing is created.
        List<MarketBoardPlusState.PricePart> stPrice = toStatePrice(st, price);
        if (stPrice.isEmpty()) return new SellResult(false, "Invalid price.");

        class_1799 toSell = stack.method_7972();
        toSell.method_7939(qty);

        boolean ok = st.createListing(seller, toSell, stPrice);
        // method_7934(qty) is applied to the slot stack only when createListing returns true.
        if (ok) stack.method_7934(qty);

        return new SellResult(ok, ok ? "Listing posted." : "Listing failed.");
    }

    private static RepriceResult handleReprice(MinecraftServer server, class_3222 player, UUID listingId, List<MBPlusNetTypes.PricePart> newPrice) {
        MarketBoardPlusState st = getState(server);
        // An empty converted price is not rejected here; whether it is valid is decided by
        // tryUpdateListingPriceAtomic, whose INVALID_PRICE outcome maps to "Invalid price."
        List<MarketBoardPlusState.PricePart> stPrice = toStatePrice(st, newPrice);

        return switch (st.tryUpdateListingPriceAtomic(player, listingId, stPrice)) {
            case OK -> new RepriceResult(true, "Price updated.");
            case INVALID_PRICE -> new RepriceResult(false, "Invalid price.");
            case NOT_OWNER -> new RepriceResult(false, "Unable to edit this listing.");
            case NOT_FOUND -> new RepriceResult(false, "Listing not found.");
        };
    }

    private static long handleWithdraw(MinecraftServer server, class_3222 player, String currencyId, long amount) {
        // Non-positive amounts return 0 without calling the state. Otherwise the result is all or
        // nothing: the full amount on OK, 0 on any other outcome.
        if (amount <= 0) return 0L;
        MarketBoardPlusState st = getState(server);
        MarketBoardPlusState.WithdrawOutcome out = st.tryWithdrawCurrencyAtomic(player, currencyId, amount);
        return out == MarketBoardPlusState.WithdrawOutcome.OK ? amount : 0L;
    }

    private static MarketBoardPlusState.RemoveOutcome handleRemove(MinecraftServer server, class_3222 source, UUID listingId) {
        MarketBoardPlusState st = getState(server);
        long now = System.currentTimeMillis();
        // Expired listings are pruned first with the same timestamp that is then passed to the
        // removal.
        st.pruneExpired(now);
        return st.removeListingToPlayerOrPending(source, listingId, now);
    }

    /**
     * Online sellers show their current name; offline ones show the first eight characters of the
     * UUID string, e.g. "123e4567" for "123e4567-e89b-12d3-a456-426614174000".
     */
    private static String resolveSellerName(MinecraftServer server, UUID uuid) {
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) return online.method_5477().getString();
        String s = uuid.toString();
        return s.length() > 8 ? s.substring(0, 8) : s;
    }

    private static List<MBPlusNetTypes.PricePart> toNetPrice(List<MarketBoardPlusState.PricePart> price) {
        // A null price becomes an empty list, and null parts are skipped rather than sent.
        if (price == null) return List.of();
        List<MBPlusNetTypes.PricePart> out = new ArrayList<>();
        for (MarketBoardPlusState.PricePart p : price) {
            if (p == null) continue;
            out.add(new MBPlusNetTypes.PricePart(p.currencyId(), p.amount()));
        }
        return out;
    }

    private static List<MarketBoardPlusState.PricePart> toStatePrice(MarketBoardPlusState st, List<MBPlusNetTypes.PricePart> price) {
        if (price == null || price.isEmpty()) return List.of();

        // Keeps the first amount per currency, at most three currencies.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (MBPlusNetTypes.PricePart p : price) {
            if (p == null) continue;
            if (p.currencyId() == null || p.currencyId().isBlank()) continue;
            if (p.amount() <= 0) continue;
            map.putIfAbsent(p.currencyId(), p.amount());
            // The loop stops as soon as three currencies are held, so later parts are never read.
            // For [(a,5),(a,7),(b,0),(c,2),(d,1),(e,3)]: a keeps 5, b is skipped for its zero
            // amount, c and d are added, and the loop stops before e.
            if (map.size() >= 3) break;
        }

        List<MarketBoardPlusState.PricePart> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : map.entrySet()) {
            out.add(new MarketBoardPlusState.PricePart(e.getKey(), e.getValue()));
        }
        return out;
    }

    /**
     * Private carriers of the success flag and the message text sent back in the matching ack
     * payload.
     */
    private record BuyResult(boolean ok, String msg) {}
    private record SellResult(boolean ok, String msg) {}
    private record RepriceResult(boolean ok, String msg) {}
}
