package com.example.marketboard.net;

import java.util.UUID;

import net.minecraft.class_1799;

/** Entries the Market Board sends to its clients. */
public final class MBNetTypes {
    private MBNetTypes() {}

    /**
     * Price is one amount here; the Market Board+ entries carry a list of parts instead.
     */
    public record ListingEntry(UUID id, class_1799 stack, int price, String sellerName) {}
    public record MyListingEntry(UUID id, class_1799 stack, int price, long createdAtMs) {}
}
