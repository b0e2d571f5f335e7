/*
 * Wires the base board's packets in both directions. Each receiver in registerClientReceivers
 * converts its payload and writes it into ClientMarketBoardData inside context.client().execute.
 * Action replies also send fresh requests, so the cache follows the server's new state. Each send
 * helper at the bottom builds one C2S payload. registerClientReceivers is called during client
 * init before the block-use hook is registered, so receivers exist before any board click can send
 * a request.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.client.sound.HvClientSounds;
import com.example.marketboard.net.MBNetTypes;
import com.example.marketboard.net.MBPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class MarketBoardClientNetworking {
    private MarketBoardClientNetworking() {}

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CList.ID, (payload, context) -> {
            // Work goes through context.client().execute instead of running in the receiver
            // callback, so cache writes and follow-up sends run as tasks on the client.
            context.client().execute(() -> {
                List<ClientMarketBoardData.ListingEntry> list = new ArrayList<>();
                for (MBNetTypes.ListingEntry e : payload.entries()) {
                    // Each network entry maps field for field onto a cache record, and the whole
                    // cached list is then replaced at once.
                    list.add(new ClientMarketBoardData.ListingEntry(e.id(), e.stack(), e.price(), e.sellerName()));
                }
                ClientMarketBoardData.setListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CBalance.ID, (payload, context) -> {
            // A negative balance from the server is stored as 0 by setBalance.
            context.client().execute(() -> ClientMarketBoardData.setBalance(payload.balance()));
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CMyListings.ID, (payload, context) -> {
            context.client().execute(() -> {
                List<ClientMarketBoardData.MyListingEntry> list = new ArrayList<>();
                for (MBNetTypes.MyListingEntry e : payload.entries()) {
                    list.add(new ClientMarketBoardData.MyListingEntry(e.id(), e.stack(), e.price(), e.createdAtMs()));
                }
                ClientMarketBoardData.setMyListings(list);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CBuyAck.ID, (payload, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(payload.ok(), payload.msg());
                // Purchase sound and refresh (only on successful buy)
                if (payload.ok() && context.player() != null) {
                    HvClientSounds.playBuyBase(context.player());
                    requestBalance();
                    requestMyListings();
                    requestList("");
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CSellAck.ID, (payload, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(payload.ok(), payload.msg());
                // Sell, remove and reprice acks refresh own listings and the full list whether or
                // not ok is true, and none of them requests the balance.
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CRemoveAck.ID, (payload, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(payload.ok(), payload.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CRepriceAck.ID, (payload, context) -> {
            context.client().execute(() -> {
                ClientMarketBoardData.setLastStatus(payload.ok(), payload.msg());
                requestMyListings();
                requestList("");
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CWithdraw.ID, (payload, context) -> {
            context.client().execute(() -> {
                // A moved value above 0 counts as success; e.g. moved 5 with display name Diamond
                // gives "Withdrawn: 5 Diamond.". Zero or less shows the failure text, and the
                // balance is requested in both cases.
                if (payload.moved() > 0) {
                    String name = ClientMarketBoardData.getCurrencyDisplayName();
                    ClientMarketBoardData.setLastStatus(true, "Withdrawn: " + payload.moved() + " " + name + ".");
                } else {
                    ClientMarketBoardData.setLastStatus(false, "Withdrawal failed (inventory full or insufficient balance).");
                }
                requestBalance();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(MBPayloads.S2CConfig.ID, (payload, context) -> {
            // setConfig falls back to its defaults for a null or empty stack or a blank id.
            context.client().execute(() -> ClientMarketBoardData.setConfig(payload.currencyStack(), payload.currencyId(), payload.soundEnabled()));
        });
    }


    // --- send helpers ---

    public static void requestList(String query) {
        // A null query is sent as an empty string.
        ClientPlayNetworking.send(new MBPayloads.C2SRequestList(query == null ? "" : query));
    }

    public static void requestBalance() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestBalance.INSTANCE);
    }

    public static void requestMyListings() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestMyListings.INSTANCE);
    }

    public static void requestConfig() {
        ClientPlayNetworking.send(MBPayloads.C2SRequestConfig.INSTANCE);
    }

    public static void buy(UUID listingId) {
        // buy, remove and reprice return without sending when the id is null, while sell and
        // withdraw send their numbers as given.
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SBuy(listingId));
    }

    public static void sell(int slot, int qty, int price) {
        ClientPlayNetworking.send(new MBPayloads.C2SSell(slot, qty, price));
    }

    public static void withdraw(long amount) {
        ClientPlayNetworking.send(new MBPayloads.C2SWithdraw(amount));
    }

    public static void remove(UUID listingId) {
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SRemove(listingId));
    }

    public static void reprice(UUID listingId, int newPrice) {
        if (listingId == null) return;
        ClientPlayNetworking.send(new MBPayloads.C2SReprice(listingId, newPrice));
    }
}
