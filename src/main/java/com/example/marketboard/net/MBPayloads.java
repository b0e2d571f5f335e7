/*
 * Defines the marketboard network messages as records implementing class_8710, each with a
 * class_8710.class_9154 ID under the marketboard namespace and a class_9139 codec that writes its
 * fields in the order listed and rebuilds the record from them in that same order. Requests ask
 * for listings, balance, own listings and config, or ask to buy, sell, withdraw, remove and
 * reprice. Each has a matching response: entry lists, a balance, acknowledgements made of a
 * boolean and a message, a withdrawn amount, or config. Shared codecs at the top write a UUID as
 * its two long halves and a listing entry field by field, and both list codecs stop at 512
 * entries.
 */
package com.example.marketboard.net;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class MBPayloads {
    private MBPayloads() {}

    // ======================
    // Shared codecs
    // ======================

    public static final class_9139<ByteBuf, UUID> UUID_CODEC =
            class_9139.method_56435(
                    class_9135.field_54505, UUID::getMostSignificantBits,
                    class_9135.field_54505, UUID::getLeastSignificantBits,
                    UUID::new
            );

    /**
     * Writes id, stack, price and seller name in that order; the four getters and the ListingEntry
     * constructor reference must agree in order and type, since decoding hands the values to the
     * constructor in the same sequence.
     */
    public static final class_9139<class_9129, MBNetTypes.ListingEntry> LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBNetTypes.ListingEntry::id,
                    class_1799.field_58141, MBNetTypes.ListingEntry::stack,
                    class_9135.field_48550, MBNetTypes.ListingEntry::price,
                    class_9135.field_48554, MBNetTypes.ListingEntry::sellerName,
                    MBNetTypes.ListingEntry::new
            );

    /**
     * Same layout as LISTING_ENTRY_CODEC, except the fourth field is createdAtMs, written with the
     * same long codec used for the UUID halves, in place of a seller name.
     */
    public static final class_9139<class_9129, MBNetTypes.MyListingEntry> MY_LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBNetTypes.MyListingEntry::id,
                    class_1799.field_58141, MBNetTypes.MyListingEntry::stack,
                    class_9135.field_48550, MBNetTypes.MyListingEntry::price,
                    class_9135.field_54505, MBNetTypes.MyListingEntry::createdAtMs,
                    MBNetTypes.MyListingEntry::new
            );

    /**
     * Decodes into a fresh ArrayList and is bounded at 512 entries, so any S2CList built from a
     * longer list is outside what this codec accepts.
     */
    public static final class_9139<class_9129, List<MBNetTypes.ListingEntry>> LIST_CODEC =
            class_9135.method_57991(ArrayList::new, LISTING_ENTRY_CODEC, 512);

    /**
     * Same 512-entry bound, applied to the player's own listings.
     */
    public static final class_9139<class_9129, List<MBNetTypes.MyListingEntry>> MY_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, MY_LISTING_ENTRY_CODEC, 512);

    // ======================
    // Client -> Server
    // ======================

    public record C2SRequestList(String query) implements class_8710 {
        /**
         * Every request path here has a response path formed by adding _resp, such as list and
         * list_resp, so a new request/response pair should follow that pattern.
         */
        public static final class_8710.class_9154<C2SRequestList> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "list"));
        /**
         * The query string is the only field, written with field_48554, the same string codec used
         * for seller names and acknowledgement messages.
         */
        public static final class_9139<class_9129, C2SRequestList> CODEC =
                class_9139.method_56434(class_9135.field_48554, C2SRequestList::query, C2SRequestList::new);
        /**
         * Returns the record's own ID constant, as every payload in this class does.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SRequestBalance() implements class_8710 {
        /**
         * Has no fields, so one shared INSTANCE serves every use and method_56431 builds the codec
         * from that instance alone.
         */
        public static final C2SRequestBalance INSTANCE = new C2SRequestBalance();
        public static final class_8710.class_9154<C2SRequestBalance> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "bal"));
        public static final class_9139<class_9129, C2SRequestBalance> CODEC = class_9139.method_56431(INSTANCE);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SRequestMyListings() implements class_8710 {
        /**
         * Also field-less, so it follows the same single-INSTANCE pattern as C2SRequestBalance,
         * under its own ID.
         */
        public static final C2SRequestMyListings INSTANCE = new C2SRequestMyListings();
        public static final class_8710.class_9154<C2SRequestMyListings> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "my"));
        public static final class_9139<class_9129, C2SRequestMyListings> CODEC = class_9139.method_56431(INSTANCE);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SRequestConfig() implements class_8710 {
        /**
         * Another field-less request using a shared INSTANCE, identified only by its cfg path.
         */
        public static final C2SRequestConfig INSTANCE = new C2SRequestConfig();
        public static final class_8710.class_9154<C2SRequestConfig> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "cfg"));
        public static final class_9139<class_9129, C2SRequestConfig> CODEC = class_9139.method_56431(INSTANCE);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SBuy(UUID listingId) implements class_8710 {
        public static final class_8710.class_9154<C2SBuy> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "buy"));
        /**
         * Names the listing only by its UUID, written through UUID_CODEC as two longs.
         */
        public static final class_9139<class_9129, C2SBuy> CODEC =
                class_9139.method_56434(UUID_CODEC, C2SBuy::listingId, C2SBuy::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SSell(int slot, int quantity, int price) implements class_8710 {
        public static final class_8710.class_9154<C2SSell> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "sell"));
        /**
         * method_56436 takes three field codecs; all three values are ints through field_48550,
         * written as slot, then quantity, then price, the same int codec that carries listing
         * prices.
         */
        public static final class_9139<class_9129, C2SSell> CODEC =
                class_9139.method_56436(
                        class_9135.field_48550, C2SSell::slot,
                        class_9135.field_48550, C2SSell::quantity,
                        class_9135.field_48550, C2SSell::price,
                        C2SSell::new
                );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SWithdraw(long amount) implements class_8710 {
        public static final class_8710.class_9154<C2SWithdraw> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "withdraw"));
        /**
         * The amount is a long through field_54505, the same codec as the balance in S2CBalance
         * and the moved value in S2CWithdraw.
         */
        public static final class_9139<class_9129, C2SWithdraw> CODEC =
                class_9139.method_56434(class_9135.field_54505, C2SWithdraw::amount, C2SWithdraw::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SRemove(UUID listingId) implements class_8710 {
        public static final class_8710.class_9154<C2SRemove> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "remove"));
        /**
         * Same UUID-only layout as C2SBuy; only the ID tells the two apart on the wire.
         */
        public static final class_9139<class_9129, C2SRemove> CODEC =
                class_9139.method_56434(UUID_CODEC, C2SRemove::listingId, C2SRemove::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record C2SReprice(UUID listingId, int newPrice) implements class_8710 {
        public static final class_8710.class_9154<C2SReprice> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "reprice"));
        /**
         * Two fields through method_56435: the listing UUID first, then the new price as an int.
         */
        public static final class_9139<class_9129, C2SReprice> CODEC =
                class_9139.method_56435(UUID_CODEC, C2SReprice::listingId, class_9135.field_48550, C2SReprice::newPrice, C2SReprice::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    // ======================
    // Server -> Client
    // ======================

    public record S2CList(List<MBNetTypes.ListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CList> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "list_resp"));
        /**
         * Wraps LIST_CODEC, so entries carries its 512-entry bound.
         */
        public static final class_9139<class_9129, S2CList> CODEC =
                class_9139.method_56434(LIST_CODEC, S2CList::entries, S2CList::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CBalance(long balance) implements class_8710 {
        public static final class_8710.class_9154<S2CBalance> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "bal_resp"));
        /**
         * A single long; its codec is the same one that carries withdraw amounts.
         */
        public static final class_9139<class_9129, S2CBalance> CODEC =
                class_9139.method_56434(class_9135.field_54505, S2CBalance::balance, S2CBalance::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CMyListings(List<MBNetTypes.MyListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CMyListings> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "my_resp"));
        /**
         * Wraps MY_LIST_CODEC, so each entry carries createdAtMs rather than a seller name.
         */
        public static final class_9139<class_9129, S2CMyListings> CODEC =
                class_9139.method_56434(MY_LIST_CODEC, S2CMyListings::entries, S2CMyListings::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CBuyAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CBuyAck> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "buy_resp"));
        /**
         * Success flag through field_48547, then the message string; the sell, remove and reprice
         * acknowledgements use this same two-field layout.
         */
        public static final class_9139<class_9129, S2CBuyAck> CODEC =
                class_9139.method_56435(class_9135.field_48547, S2CBuyAck::ok, class_9135.field_48554, S2CBuyAck::msg, S2CBuyAck::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CSellAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CSellAck> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "sell_resp"));
        /**
         * Same boolean-then-message layout as S2CBuyAck, under the sell_resp ID.
         */
        public static final class_9139<class_9129, S2CSellAck> CODEC =
                class_9139.method_56435(class_9135.field_48547, S2CSellAck::ok, class_9135.field_48554, S2CSellAck::msg, S2CSellAck::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CRemoveAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRemoveAck> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "remove_resp"));
        /**
         * Same boolean-then-message layout, told apart from the other acknowledgements only by its
         * remove_resp ID.
         */
        public static final class_9139<class_9129, S2CRemoveAck> CODEC =
                class_9139.method_56435(class_9135.field_48547, S2CRemoveAck::ok, class_9135.field_48554, S2CRemoveAck::msg, S2CRemoveAck::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CRepriceAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRepriceAck> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "reprice_resp"));
        /**
         * Same boolean-then-message layout, under the reprice_resp ID.
         */
        public static final class_9139<class_9129, S2CRepriceAck> CODEC =
                class_9139.method_56435(class_9135.field_48547, S2CRepriceAck::ok, class_9135.field_48554, S2CRepriceAck::msg, S2CRepriceAck::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CWithdraw(long moved) implements class_8710 {
        public static final class_8710.class_9154<S2CWithdraw> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "withdraw_resp"));
        /**
         * A single long, moved, written with field_54505, the same codec as the requested amount
         * in C2SWithdraw.
         */
        public static final class_9139<class_9129, S2CWithdraw> CODEC =
                class_9139.method_56434(class_9135.field_54505, S2CWithdraw::moved, S2CWithdraw::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record S2CConfig(class_1799 currencyStack, String currencyId, boolean soundEnabled) implements class_8710 {
        public static final class_8710.class_9154<S2CConfig> ID = new class_8710.class_9154<>(class_2960.method_60655("marketboard", "cfg_resp"));
        /**
         * Sends the currency as a full item stack, then its id string, then the sound flag, in
         * that order; decoding passes them back to the constructor in the same order.
         */
        public static final class_9139<class_9129, S2CConfig> CODEC =
                class_9139.method_56436(
                        class_1799.field_58141, S2CConfig::currencyStack,
                        class_9135.field_48554, S2CConfig::currencyId,
                        class_9135.field_48547, S2CConfig::soundEnabled,
                        S2CConfig::new
                );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
