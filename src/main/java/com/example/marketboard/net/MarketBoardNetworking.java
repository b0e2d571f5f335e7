/*
 * Connects the market board's client and server over custom network payloads. register() declares
 * every client-to-server and server-to-client payload type, installs one receiver per request, and
 * hooks player join. Read-only requests (list, balance, own listings, config) are answered
 * directly. Buy, sell, withdraw, remove and reprice are queued on the server with execute(); they
 * call a handler that changes MarketBoardState, send an acknowledgement, then push refreshed views
 * back to the same player. Each step fetches its state through getState, and expired listings are
 * pruned before listing, removing, or delivering on join.
 */
package com.example.marketboard.net;

import com.example.marketboard.hv.MarketBoardState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class MarketBoardNetworking {
    private MarketBoardNetworking() {}

    /**
     * Payload types are registered first because Fabric refuses to register a global receiver for
     * a payload type it does not know. The join hook comes last and only sends already-registered
     * S2C types.
     */
    public static void register() {
        registerPayloadTypes();
        registerServerReceivers();
        registerJoinHandler();
    }

    /**
     * Each ID/CODEC pair here must match what the client registers, or the packet cannot be
     * encoded or decoded on one side. Every C2S request has a matching S2C reply type below, and
     * S2CConfig is also sent unprompted on join and on broadcast.
     */
    private static void registerPayloadTypes() {
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SRequestList.ID, MBPayloads.C2SRequestList.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SRequestBalance.ID, MBPayloads.C2SRequestBalance.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SRequestMyListings.ID, MBPayloads.C2SRequestMyListings.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SRequestConfig.ID, MBPayloads.C2SRequestConfig.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SBuy.ID, MBPayloads.C2SBuy.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SSell.ID, MBPayloads.C2SSell.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SWithdraw.ID, MBPayloads.C2SWithdraw.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SRemove.ID, MBPayloads.C2SRemove.CODEC);
        PayloadTypeRegistry.playC2S().register(MBPayloads.C2SReprice.ID, MBPayloads.C2SReprice.CODEC);

        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CList.ID, MBPayloads.S2CList.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CBalance.ID, MBPayloads.S2CBalance.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CMyListings.ID, MBPayloads.S2CMyListings.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CBuyAck.ID, MBPayloads.S2CBuyAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CSellAck.ID, MBPayloads.S2CSellAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CWithdraw.ID, MBPayloads.S2CWithdraw.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CRemoveAck.ID, MBPayloads.S2CRemoveAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CRepriceAck.ID, MBPayloads.S2CRepriceAck.CODEC);
        PayloadTypeRegistry.playS2C().register(MBPayloads.S2CConfig.ID, MBPayloads.S2CConfig.CODEC);
    }

    /**
     * The four request receivers call the send helpers inline. The five mutating receivers wrap
     * their work in server().execute(), which queues the whole handle-ack-refresh sequence as one
     * task on the server.
     */
    private static void registerServerReceivers() {
        // --- REQUEST LIST ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SRequestList.ID, (payload, context) -> {
            class_3222 player = context.player();
            // The query is passed as sent by the client; sendList handles null, surrounding spaces
            // and case.
            sendList(context.server(), player, payload.query());
        });

        // --- REQUEST BALANCE ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SRequestBalance.ID, (payload, context) -> {
            sendBalance(context.server(), context.player());
        });

        // --- REQUEST MY LISTINGS ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SRequestMyListings.ID, (payload, context) -> {
            sendMyListings(context.server(), context.player());
        });

        // --- REQUEST CONFIG ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SRequestConfig.ID, (payload, context) -> {
            sendConfig(context.server(), context.player());
        });

        // --- BUY ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SBuy.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();

                // The listing UUID comes straight from the payload; whether it exists or is still
                // for sale is decided inside the state's atomic buy.
                BuyResult res = handleBuy(context.server(), player, payload.listingId());

                ServerPlayNetworking.send(player, new MBPayloads.S2CBuyAck(res.ok(), res.msg()));

                // Always resend the global list
                sendList(context.server(), player, "");
                // The balance is re-sent only when the outcome was OK; on failure the player gets
                // the ack and the list but no balance update.
                if (res.ok()) {
                    sendBalance(context.server(), player);
                }
            });
        });

        // --- SELL ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SSell.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();

                // Slot, quantity and price are raw client values; handleSellFromInventorySlot
                // validates all three before touching state or inventory.
                SellResult res = handleSellFromInventorySlot(
                        context.server(),
                        player,
                        payload.slot(),
                        payload.quantity(),
                        payload.price()
                );

                ServerPlayNetworking.send(player, new MBPayloads.S2CSellAck(res.ok(), res.msg()));

                // A failed sell created no listing, so neither view is refreshed.
                if (res.ok()) {
                    sendMyListings(context.server(), player);
                    sendList(context.server(), player, "");
                }
            });
        });

        // --- WITHDRAW ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SWithdraw.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // moved is either the full requested amount or 0, never a partial amount. The
                // balance is re-sent in both cases, so the client can resync even after a refusal.
                long moved = handleWithdraw(context.server(), player, payload.amount());
                ServerPlayNetworking.send(player, new MBPayloads.S2CWithdraw(moved));
                sendBalance(context.server(), player);
            });
        });

        // --- REMOVE ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SRemove.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();

                MarketBoardState.RemoveOutcome res = handleRemove(context.server(), player, payload.listingId());

                // Any outcome other than FAIL counts as success. RETURNED gets the "returned"
                // text, and every other non-FAIL outcome gets the "placed in queue" text. For
                // example, a full inventory yields a queued outcome, which gives ok=true and the
                // queue message.
                boolean ok = res != MarketBoardState.RemoveOutcome.FAIL;
                String msg = ok
                        ? (res == MarketBoardState.RemoveOutcome.RETURNED
                        ? "Listing removed: item returned."
                        : "Inventory full: item placed in queue.")
                        : "Unable to remove this listing.";

                ServerPlayNetworking.send(player, new MBPayloads.S2CRemoveAck(ok, msg));

                if (ok) {
                    sendMyListings(context.server(), player);
                    sendList(context.server(), player, "");
                }
            });
        });

        // --- REPRICE ---
        ServerPlayNetworking.registerGlobalReceiver(MBPayloads.C2SReprice.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();

                // Price limits and ownership are checked inside tryUpdateListingPriceAtomic; here
                // only the outcome is turned into a message.
                RepriceResult res = handleReprice(context.server(), player, payload.listingId(), payload.newPrice());

                ServerPlayNetworking.send(player, new MBPayloads.S2CRepriceAck(res.ok(), res.msg()));

                if (res.ok()) {
                    sendMyListings(context.server(), player);
                    sendList(context.server(), player, "");
                }
            });
        });
    }

    private static void registerJoinHandler() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // One timestamp is shared by the prune and the delivery, so both judge expiry against
            // the same instant for this join.
            class_3222 player = handler.method_32311();
            MarketBoardState st = getState(server);

            long now = System.currentTimeMillis();
            st.pruneExpired(now);
            // Pending items (for example those queued by a remove that found a full inventory) are
            // handed over when the player connects.
            st.deliverPending(player, now);

            // Send currency item + block sound config to the player right on join.
            sendConfig(server, player);
        });
    }

    private static MarketBoardState getState(MinecraftServer server) {
        return MarketBoardState.getAnyOverworld(server);
    }

    /**
     * Builds the public listing view for one player. Expired listings are pruned first, then the
     * snapshot is filtered by the optional query, and each entry gets a resolved seller name.
     */
    private static void sendList(MinecraftServer server, class_3222 player, String query) {
        MarketBoardState st = getState(server);
        st.pruneExpired(System.currentTimeMillis());

        // Normalises the filter: null or blank means "everything". For example, "  Dia " becomes
        // "dia", which matches any listing whose name text contains "dia" in any case.
        String q = (query == null) ? "" : query.trim().toLowerCase(Locale.ROOT);

        List<MBNetTypes.ListingEntry> out = new ArrayList<>();
        for (MarketBoardState.ListingData l : st.getListingsSnapshot()) {
            if (!q.isEmpty()) {
                // Locale.ROOT keeps lowercasing independent of the server's default locale, so the
                // match is a plain case-insensitive substring test.
                String name = l.stack().method_7964().getString().toLowerCase(Locale.ROOT);
                if (!name.contains(q)) continue;
            }
            // Seller names are resolved per entry, so one seller can appear under their player
            // name while online and under a UUID prefix after logging off.
            String sellerName = resolveSellerName(server, l.seller());
            out.add(new MBNetTypes.ListingEntry(l.id(), l.stack().method_7972(), l.priceDiamonds(), sellerName));
        }

        ServerPlayNetworking.send(player, new MBPayloads.S2CList(out));
    }

    private static void sendBalance(MinecraftServer server, class_3222 player) {
        MarketBoardState st = getState(server);
        // The balance is looked up by the player's UUID in the shared state and sent as a raw
        // long.
        long bal = st.getBalance(player.method_5667());
        ServerPlayNetworking.send(player, new MBPayloads.S2CBalance(bal));
    }

    /**
     * Unlike sendList, this does not prune before reading, and it includes createdAtMs for each of
     * the player's own listings.
     */
    private static void sendMyListings(MinecraftServer server, class_3222 player) {
        MarketBoardState st = getState(server);
        List<MBNetTypes.MyListingEntry> out = new ArrayList<>();
        for (MarketBoardState.ListingData l : st.getListingsFor(player.method_5667())) {
            out.add(new MBNetTypes.MyListingEntry(l.id(), l.stack().method_7972(), l.priceDiamonds(), l.createdAtMs()));
        }
        ServerPlayNetworking.send(player, new MBPayloads.S2CMyListings(out));
    }

    private static void sendConfig(MinecraftServer server, class_3222 player) {
        MarketBoardState st = getState(server);
        // The config carries three values from state: a stack built from the currency item, that
        // item's id string, and the block-sound flag.
        class_1792 currency = st.getCurrencyItem();
        ServerPlayNetworking.send(player, new MBPayloads.S2CConfig(
                new class_1799(currency),
                st.getCurrencyItemIdString(),
                st.isBlockSoundEnabled()
        ));
    }

    /** Pushes the config to all online players. */
    public static void broadcastConfigToAll(MinecraftServer server) {
        // A null server is a no-op. Otherwise every player in the server's player list is sent the
        // current config through sendConfig.
        if (server == null) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            sendConfig(server, p);
        }
    }

    // ======================
    // Handlers (server side)
    // ======================

    private record BuyResult(boolean ok, String msg) {}

    /**
     * Maps the state's atomic buy outcome to an ack message. The currency name is read before the
     * purchase and is used only in the not-enough-currency text. The default branch covers any
     * other outcome with a generic failure.
     */
    private static BuyResult handleBuy(MinecraftServer server, class_3222 player, UUID listingId) {
        MarketBoardState st = getState(server);

        String currencyName = st.getCurrencyItem().method_63680().getString();

        MarketBoardState.BuyOutcome out = st.tryBuyListingAtomic(player, listingId);
        return switch (out) {
            case OK -> new BuyResult(true, "Purchase completed.");
            case NOT_FOUND -> new BuyResult(false, "Listing not found (already sold).");
            case SELF_BUY_DISABLED -> new BuyResult(false, "Self-buy disabled.");
            case NOT_ENOUGH_DIAMONDS -> new BuyResult(false, "Not enough " + currencyName + ".");
            case INVENTORY_FULL -> new BuyResult(false, "Inventory/hotbar full.");
            default -> new BuyResult(false, "Purchase failed.");
        };
    }

    private record SellResult(boolean ok, String msg) {}

    /**
     * Checks run from cheapest to costliest: argument ranges, then the listing limit, then the
     * slot contents. The inventory is changed only after createListing succeeds, so every early
     * return leaves the player's items untouched.
     */
    private static SellResult handleSellFromInventorySlot(
            MinecraftServer server,
            class_3222 player,
            int slot,
            int qty,
            int price
    ) {
        // Rejects zero or negative values. For example, qty=0 or price=-5 fails before any state
        // lookup.
        if (qty <= 0 || price <= 0) return new SellResult(false, "Listing failed.");
        // The slot must lie in [0, class_1661.field_30638); anything outside that range is
        // rejected before the inventory is read.
        if (slot < 0 || slot >= class_1661.field_30638) return new SellResult(false, "Listing failed.");
        // The upper bound is MarketBoardState.MAX_PRICE_DIAMONDS; reprice enforces its own limit
        // in the state.
        if (price > MarketBoardState.MAX_PRICE_DIAMONDS) return new SellResult(false, "Max price: 999999.");

        MarketBoardState st = getState(server);
        int max = st.getMaxListingsPerPlayer();
        // The check is count >= max, so with max=5 a player who already has 5 listings is refused
        // the sixth.
        if (st.countListings(player.method_5667()) >= max) return new SellResult(false, "Listing limit reached (" + max + ").");

        var inv = player.method_31548();
        class_1799 stack = inv.method_5438(slot);
        if (stack.method_7960() || stack.method_31574(class_1802.field_8162)) return new SellResult(false, "Empty slot.");
        // The stack is compared against the currency item as configured at this moment, so
        // changing the currency changes which items can be listed.
        if (stack.method_31574(st.getCurrencyItem())) return new SellResult(false, "You cannot sell the current currency item.");

        int available = stack.method_7947();
        // The quantity cannot exceed what the slot holds. For example, asking to sell 10 from a
        // stack of 8 is refused with nothing removed.
        if (qty > available) return new SellResult(false, "Invalid quantity.");

        // Prepare the stack to put on sale (count = qty)
        class_1799 toSell = stack.method_7972();
        toSell.method_7939(qty);

        // Try to create the listing.
        // If it fails, do NOT touch the inventory.
        boolean ok = st.createListing(player, toSell, price);
        if (ok) {
            // Only now remove it from the inventory
            stack.method_7934(qty);
        }
        // The same ok flag drives both the message and the caller's decision to refresh the views.
        return new SellResult(ok, ok ? "Listing posted." : "Listing failed.");
    }

    private record RepriceResult(boolean ok, String msg) {}

    /**
     * A null id fails before any state access. A Java switch expression over an enum with no
     * default must cover every constant, so RepriceOutcome has exactly these four outcomes.
     */
    private static RepriceResult handleReprice(MinecraftServer server, class_3222 player, UUID listingId, int newPrice) {
        if (listingId == null) return new RepriceResult(false, "Listing not found.");
        MarketBoardState st = getState(server);

        MarketBoardState.RepriceOutcome out = st.tryUpdateListingPriceAtomic(player, listingId, newPrice);

        return switch (out) {
            case OK -> new RepriceResult(true, "Price updated.");
            case INVALID_PRICE -> new RepriceResult(false, "Invalid price (max: 999999).");
            case NOT_OWNER -> new RepriceResult(false, "Unable to edit this listing.");
            case NOT_FOUND -> new RepriceResult(false, "Listing not found.");
        };
    }

    private static long handleWithdraw(MinecraftServer server, class_3222 player, long amount) {
        // Zero or negative amounts return 0 without consulting state; the caller still re-sends
        // the balance.
        if (amount <= 0) return 0L;

        MarketBoardState st = getState(server);

        MarketBoardState.WithdrawOutcome out = st.tryWithdrawCurrencyAtomic(player, amount);
        // The reported amount is the requested amount on OK and 0 for any other outcome.
        return (out == MarketBoardState.WithdrawOutcome.OK) ? amount : 0L;
    }


    private static boolean canFitDiamonds(class_3222 player, long amount) {
        if (amount <= 0) return true;
        long cap = 0L;
        class_1661 inv = player.method_31548();
        class_1799 test = new class_1799(class_1802.field_8477, 1);
        int size = inv.method_5439();
        for (int i = 0; i < size; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960()) {
                try {
                    if (inv.method_5437(i, test)) cap += 64L;
                } catch (Throwable ignored) {}
            } else if (s.method_31574(class_1802.field_8477)) {
                cap += Math.max(0, 64 - s.method_7947());
            }
            if (cap >= amount) return true;
        }
        return cap >= amount;
    }

    /**
     * Prunes with the same timestamp that is passed to the removal, so expiry and removal agree on
     * "now". The state then decides whether the item goes back to the player or into the pending
     * queue.
     */
    private static MarketBoardState.RemoveOutcome handleRemove(MinecraftServer server, class_3222 player, UUID listingId) {
        MarketBoardState st = getState(server);
        long now = System.currentTimeMillis();
        st.pruneExpired(now);
        return st.removeListingToPlayerOrPending(player, listingId, now);
    }

    /**
     * Online sellers show their player name. For offline sellers the UUID string is cut to its
     * first 8 characters, so "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567".
     */
    private static String resolveSellerName(MinecraftServer server, UUID uuid) {
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) return online.method_5477().getString();
        String s = uuid.toString();
        return s.length() > 8 ? s.substring(0, 8) : s;
    }
}
