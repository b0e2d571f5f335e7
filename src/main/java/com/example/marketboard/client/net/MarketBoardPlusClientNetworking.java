/*
 * Wires the client side of the "Plus" market protocol. It registers one handler per server
 * payload. Each handler queues its work with ctx.client().execute and then writes the results into
 * the static store ClientMarketBoardPlusData, converting network records into the store's own
 * records where needed. Ack handlers record a status message and then call the sender methods
 * below to re-query the server. The server's replies come back through these same handlers, which
 * refresh the shown data. Replies are only handled once registerClientReceivers has run.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.client.sound.HvClientSounds;
import com.example.marketboard.net.MBPlusNetTypes;
import com.example.marketboard.net.MBPlusPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class MarketBoardPlusClientNetworking {
    private MarketBoardPlusClientNetworking() {}

    /**
     * Nine receivers are registered, keyed by payload ID. None of them touch the store directly on
     * the calling thread; every update goes through the client's execute queue.
     */
    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CList.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // Each network entry is copied field by field (id, stack, price, sellerName)
                    // into the client record, and the finished list is handed to setListings in
                    // one call.
                    List<ClientMarketBoardPlusData.ListingEntry> list = new ArrayList<>();
                    for (MBPlusNetTypes.ListingEntry e : payload.entries()) {
                        list.add(new ClientMarketBoardPlusData.ListingEntry(e.id(), e.stack(), e.price(), e.sellerName()));
                    }
                    ClientMarketBoardPlusData.setListings(list);
                }));

        // Balance entries need no conversion and are passed to the store as received.
        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CBalance.ID, (payload, ctx) ->
                ctx.client().execute(() -> ClientMarketBoardPlusData.setBalances(payload.entries())));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CMyListings.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // Same copy as the board list, but own listings keep createdAtMs instead of a
                    // seller name.
                    List<ClientMarketBoardPlusData.MyListingEntry> list = new ArrayList<>();
                    for (MBPlusNetTypes.MyListingEntry e : payload.entries()) {
                        list.add(new ClientMarketBoardPlusData.MyListingEntry(e.id(), e.stack(), e.price(), e.createdAtMs()));
                    }
                    ClientMarketBoardPlusData.setMyListings(list);
                }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CBuyAck.ID, (payload, ctx) -> ctx.client().execute(() -> {
            ClientMarketBoardPlusData.setLastStatus(payload.ok(), payload.msg());
            // The sound and the three refresh requests happen only on success, and the player
            // check guards the sound call; a failed buy just leaves its message in the status.
            if (payload.ok() && ctx.player() != null) {
                HvClientSounds.playBuyPlus(ctx.player());
                // Refresh balance/listings
                requestBalance();
                requestMyListings();
                requestList(""); // unfiltered re-query of the board
            }
        }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CSellAck.ID, (payload, ctx) -> ctx.client().execute(() -> {
            // Unlike a buy, sell, remove and reprice acks refresh own listings and the board
            // whether ok is true or false, and they never re-query the balance.
            ClientMarketBoardPlusData.setLastStatus(payload.ok(), payload.msg());
            requestMyListings();
            requestList("");
        }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CRemoveAck.ID, (payload, ctx) -> ctx.client().execute(() -> {
            ClientMarketBoardPlusData.setLastStatus(payload.ok(), payload.msg());
            requestMyListings();
            requestList("");
        }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CRepriceAck.ID, (payload, ctx) -> ctx.client().execute(() -> {
            ClientMarketBoardPlusData.setLastStatus(payload.ok(), payload.msg());
            requestMyListings();
            requestList("");
        }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CWithdraw.ID, (payload, ctx) -> ctx.client().execute(() -> {
            // Any positive moved count is reported as success, for example moved 5 gives
            // "Withdrawn: 5 " plus the currency's display name and a period. Zero or less falls
            // back to a fixed failure message.
            if (payload.moved() > 0) {
                String name = ClientMarketBoardPlusData.getCurrencyDisplayName(payload.currencyId());
                ClientMarketBoardPlusData.setLastStatus(true, "Withdrawn: " + payload.moved() + " " + name + ".");
            } else {
                ClientMarketBoardPlusData.setLastStatus(false, "Withdrawal failed (inventory full or insufficient balance).");
            }
            // The balance is re-queried after both outcomes.
            requestBalance();
        }));

        ClientPlayNetworking.registerGlobalReceiver(MBPlusPayloads.S2CConfig.ID, (payload, ctx) ->
                ctx.client().execute(() -> ClientMarketBoardPlusData.setConfig(payload.allowedCurrencies(), payload.soundEnabled())));
    }

    // Senders
    public static void requestList(String query) {
        // A null query is sent as "", the same value the ack handlers use for an unfiltered board.
        ClientPlayNetworking.send(new MBPlusPayloads.C2SRequestList(query == null ? "" : query));
    }
    public static void requestBalance() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestBalance.INSTANCE);
    }
    public static void requestMyListings() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestMyListings.INSTANCE);
    }
    public static void requestConfig() {
        ClientPlayNetworking.send(MBPlusPayloads.C2SRequestConfig.INSTANCE);
    }
    public static void buy(UUID listingId) {
        // A null id returns without sending anything; remove and reprice follow the same rule.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SBuy(listingId));
    }
    public static void sell(int playerSlot, int quantity, List<MBPlusNetTypes.PricePart> price) {
        // No argument is checked here, so slot, quantity and price reach the server exactly as
        // given.
        ClientPlayNetworking.send(new MBPlusPayloads.C2SSell(playerSlot, quantity, price));
    }
    public static void withdraw(String currencyId, long amount) {
        // Only a null currency is dropped; the amount is sent unchecked.
        if (currencyId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SWithdraw(currencyId, amount));
    }
    public static void remove(UUID listingId) {
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SRemove(listingId));
    }
    public static void reprice(UUID listingId, List<MBPlusNetTypes.PricePart> price) {
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPlusPayloads.C2SReprice(listingId, price));
    }
}
