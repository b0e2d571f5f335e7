package com.example.marketboard.net;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;

/** Entries the Market Board+ sends to and from its clients; a price has up to three parts. */
public final class MBPlusNetTypes {
    private MBPlusNetTypes() {}

    public record PricePart(String currencyId, int amount) {}
    /**
     * The server keeps the parts in the order given, drops repeats, zero amounts and currencies
     * not allowed, and caps each amount at 9999.
     */
    public record ListingEntry(UUID id, class_1799 stack, List<PricePart> price, String sellerName) {}
    public record MyListingEntry(UUID id, class_1799 stack, List<PricePart> price, long createdAtMs) {}
    /**
     * A balance is a long, while a single price part is an int.
     */
    public record BalanceEntry(String currencyId, long balance) {}
}
