/*
 * Defines the payload records exchanged by the market board and the codecs that write each one to
 * a buffer and read it back. Shared codecs are built bottom-up: UUID_CODEC and PRICE_PART_CODEC
 * feed PRICE_LIST_CODEC, which feeds the entry codecs, which in turn feed the list codecs used by
 * the payload records. Every record pairs a class_9154 ID, made from namespace "marketboard" and a
 * path under "plus/", with a CODEC, and returns that ID from method_56479. Requests are named C2S
 * and responses S2C, and each response path is a request path plus "_resp". Static initialisers
 * run in textual order, so any codec must be declared below the codecs it uses.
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

/**
 * Holds only static members and nested records; the class itself keeps no state.
 */
public final class MBPlusPayloads {
    /**
     * Private, so no instance is ever made; everything is reached through the static fields and
     * the nested records.
     */
    private MBPlusPayloads() {}

    // UUID codec (MSB, LSB)
    public static final class_9139<ByteBuf, UUID> UUID_CODEC =
            class_9139.method_56435(
                    class_9135.field_54505, UUID::getMostSignificantBits,
                    class_9135.field_54505, UUID::getLeastSignificantBits,
                    (msb, lsb) -> new UUID(msb, lsb)
            );

    // ===== Price parts =====
    public static final class_9139<class_9129, MBPlusNetTypes.PricePart> PRICE_PART_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, MBPlusNetTypes.PricePart::currencyId,
                    class_9135.field_48550, MBPlusNetTypes.PricePart::amount,
                    MBPlusNetTypes.PricePart::new
            );

    /**
     * Reused by both listing-entry codecs and by C2SSell and C2SReprice, so a change to
     * PRICE_PART_CODEC's field order or types changes all of these payloads at once. Each
     * PricePart is its currencyId through field_48554 followed by its amount through field_48550,
     * and decoding rebuilds it with the record constructor.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.PricePart>> PRICE_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, PRICE_PART_CODEC, 8);

    // ===== ListingEntry =====
    public static final class_9139<class_9129, MBPlusNetTypes.ListingEntry> LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBPlusNetTypes.ListingEntry::id,
                    class_1799.field_58141, MBPlusNetTypes.ListingEntry::stack,
                    PRICE_LIST_CODEC, MBPlusNetTypes.ListingEntry::price,
                    class_9135.field_48554, MBPlusNetTypes.ListingEntry::sellerName,
                    MBPlusNetTypes.ListingEntry::new
            );

    // ===== MyListingEntry =====
    public static final class_9139<class_9129, MBPlusNetTypes.MyListingEntry> MY_LISTING_ENTRY_CODEC =
            class_9139.method_56905(
                    UUID_CODEC, MBPlusNetTypes.MyListingEntry::id,
                    class_1799.field_58141, MBPlusNetTypes.MyListingEntry::stack,
                    PRICE_LIST_CODEC, MBPlusNetTypes.MyListingEntry::price,
                    class_9135.field_54505, MBPlusNetTypes.MyListingEntry::createdAtMs,
                    MBPlusNetTypes.MyListingEntry::new
            );

    // ===== BalanceEntry =====
    public static final class_9139<class_9129, MBPlusNetTypes.BalanceEntry> BAL_ENTRY_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, MBPlusNetTypes.BalanceEntry::currencyId,
                    class_9135.field_54505, MBPlusNetTypes.BalanceEntry::balance,
                    MBPlusNetTypes.BalanceEntry::new
            );

    /**
     * A listing entry combines UUID_CODEC for the id, class_1799.field_58141 for the stack,
     * PRICE_LIST_CODEC for the price and field_48554 for the seller name, in that order. The codec
     * and getter pairs must follow the constructor's parameter order, because the decoded values
     * are handed to ListingEntry::new by position. The list codecs here differ only in the element
     * codec and the number passed as the third argument.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.ListingEntry>> LIST_CODEC =
            class_9135.method_57991(ArrayList::new, LISTING_ENTRY_CODEC, 512);

    /**
     * MyListingEntry is laid out like ListingEntry, except that its last field is createdAtMs
     * through field_54505, the codec also used for the UUID halves and for balances.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.MyListingEntry>> MY_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, MY_LISTING_ENTRY_CODEC, 512);

    /**
     * Each BalanceEntry is a currencyId string followed by its balance through field_54505.
     */
    public static final class_9139<class_9129, List<MBPlusNetTypes.BalanceEntry>> BAL_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, BAL_ENTRY_CODEC, 128);

    /**
     * Carries bare strings through field_48554, the codec used for currency ids elsewhere;
     * S2CConfig uses it for its allowed currencies.
     */
    public static final class_9139<class_9129, List<String>> STR_LIST_CODEC =
            class_9135.method_57991(ArrayList::new, class_9135.field_48554, 128);

    // ===== C2S Requests =====
    public record C2SRequestList(String query) implements class_8710 {
        /**
         * The path "plus/list" pairs by name with "plus/list_resp" on S2CList.
         */
        public static final class_8710.class_9154<C2SRequestList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/list"));
        /**
         * The query string is the whole payload: method_56434 takes one codec and getter pair plus
         * the one-argument constructor.
         */
        public static final class_9139<class_9129, C2SRequestList> CODEC =
                class_9139.method_56434(class_9135.field_48554, C2SRequestList::query, C2SRequestList::new);

        /**
         * Returns the static ID, so every instance of a record reports the same identifier; each
         * record below repeats this pattern with its own ID.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Carries no data, so sending the request is itself the signal; C2SRequestMyListings and
     * C2SRequestConfig follow the same pattern.
     */
    public record C2SRequestBalance() implements class_8710 {
        public static final C2SRequestBalance INSTANCE = new C2SRequestBalance();
        public static final class_8710.class_9154<C2SRequestBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/bal"));
        /**
         * Built from the one shared INSTANCE rather than from component codecs, since the record
         * has no components to write.
         */
        public static final class_9139<class_9129, C2SRequestBalance> CODEC = class_9139.method_56431(INSTANCE);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same empty-payload pattern as C2SRequestBalance, under path "plus/my".
     */
    public record C2SRequestMyListings() implements class_8710 {
        public static final C2SRequestMyListings INSTANCE = new C2SRequestMyListings();
        public static final class_8710.class_9154<C2SRequestMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/my"));
        public static final class_9139<class_9129, C2SRequestMyListings> CODEC = class_9139.method_56431(INSTANCE);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same empty-payload pattern, under path "plus/cfg"; by naming, S2CConfig carries the answer.
     */
    public record C2SRequestConfig() implements class_8710 {
        public static final C2SRequestConfig INSTANCE = new C2SRequestConfig();
        public static final class_8710.class_9154<C2SRequestConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/cfg"));
        public static final class_9139<class_9129, C2SRequestConfig> CODEC = class_9139.method_56431(INSTANCE);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Identifies a listing only by its UUID, written as two longs by UUID_CODEC.
     */
    public record C2SBuy(UUID listingId) implements class_8710 {
        public static final class_8710.class_9154<C2SBuy> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/buy"));
        public static final class_9139<class_9129, C2SBuy> CODEC =
                class_9139.method_56434(UUID_CODEC, C2SBuy::listingId, C2SBuy::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The slot index and the quantity both go through field_48550, the codec also used for
     * PricePart amounts. method_56436 is the three-pair form of method_56434 and method_56435, and
     * C2SSell::new receives the decoded values in order.
     */
    public record C2SSell(int slot, int quantity, List<MBPlusNetTypes.PricePart> price) implements class_8710 {
        public static final class_8710.class_9154<C2SSell> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/sell"));
        public static final class_9139<class_9129, C2SSell> CODEC =
                class_9139.method_56436(
                        class_9135.field_48550, C2SSell::slot,
                        class_9135.field_48550, C2SSell::quantity,
                        PRICE_LIST_CODEC, C2SSell::price,
                        C2SSell::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The amount uses field_54505, matching its long type; the S2CWithdraw record echoes a
     * currencyId and reports a moved amount in the same layout.
     */
    public record C2SWithdraw(String currencyId, long amount) implements class_8710 {
        public static final class_8710.class_9154<C2SWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/withdraw"));
        public static final class_9139<class_9129, C2SWithdraw> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, C2SWithdraw::currencyId,
                        class_9135.field_54505, C2SWithdraw::amount,
                        C2SWithdraw::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same layout as C2SBuy, a lone UUID, so only its ID path tells the two apart.
     */
    public record C2SRemove(UUID listingId) implements class_8710 {
        public static final class_8710.class_9154<C2SRemove> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/remove"));
        public static final class_9139<class_9129, C2SRemove> CODEC =
                class_9139.method_56434(UUID_CODEC, C2SRemove::listingId, C2SRemove::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Sends the listing's UUID followed by the replacement price list through the same
     * PRICE_LIST_CODEC used for listings.
     */
    public record C2SReprice(UUID listingId, List<MBPlusNetTypes.PricePart> newPrice) implements class_8710 {
        public static final class_8710.class_9154<C2SReprice> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/reprice"));
        public static final class_9139<class_9129, C2SReprice> CODEC =
                class_9139.method_56435(
                        UUID_CODEC, C2SReprice::listingId,
                        PRICE_LIST_CODEC, C2SReprice::newPrice,
                        C2SReprice::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    // ===== S2C Responses / Acks =====
    public record S2CList(List<MBPlusNetTypes.ListingEntry> entries) implements class_8710 {
        /**
         * Entries travel through LIST_CODEC, so each carries id, stack, price list and seller
         * name.
         */
        public static final class_8710.class_9154<S2CList> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/list_resp"));
        public static final class_9139<class_9129, S2CList> CODEC =
                class_9139.method_56434(LIST_CODEC, S2CList::entries, S2CList::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Entries go through BAL_LIST_CODEC, with one currency id and one balance per entry.
     */
    public record S2CBalance(List<MBPlusNetTypes.BalanceEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CBalance> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/bal_resp"));
        public static final class_9139<class_9129, S2CBalance> CODEC =
                class_9139.method_56434(BAL_LIST_CODEC, S2CBalance::entries, S2CBalance::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Entries go through MY_LIST_CODEC, which carries createdAtMs where S2CList carries the seller
     * name.
     */
    public record S2CMyListings(List<MBPlusNetTypes.MyListingEntry> entries) implements class_8710 {
        public static final class_8710.class_9154<S2CMyListings> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/my_resp"));
        public static final class_9139<class_9129, S2CMyListings> CODEC =
                class_9139.method_56434(MY_LIST_CODEC, S2CMyListings::entries, S2CMyListings::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Has the same layout as S2CSellAck, S2CRemoveAck and S2CRepriceAck: a field_48547 boolean
     * followed by a field_48554 message. Because of that, only the ID tells these four
     * acknowledgements apart when decoding.
     */
    public record S2CBuyAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CBuyAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/buy_resp"));
        public static final class_9139<class_9129, S2CBuyAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CBuyAck::ok,
                        class_9135.field_48554, S2CBuyAck::msg,
                        S2CBuyAck::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same ok and msg layout as S2CBuyAck, under "plus/sell_resp".
     */
    public record S2CSellAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CSellAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/sell_resp"));
        public static final class_9139<class_9129, S2CSellAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CSellAck::ok,
                        class_9135.field_48554, S2CSellAck::msg,
                        S2CSellAck::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same ok and msg layout, under "plus/remove_resp".
     */
    public record S2CRemoveAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRemoveAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/remove_resp"));
        public static final class_9139<class_9129, S2CRemoveAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CRemoveAck::ok,
                        class_9135.field_48554, S2CRemoveAck::msg,
                        S2CRemoveAck::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Same ok and msg layout, under "plus/reprice_resp".
     */
    public record S2CRepriceAck(boolean ok, String msg) implements class_8710 {
        public static final class_8710.class_9154<S2CRepriceAck> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/reprice_resp"));
        public static final class_9139<class_9129, S2CRepriceAck> CODEC =
                class_9139.method_56435(
                        class_9135.field_48547, S2CRepriceAck::ok,
                        class_9135.field_48554, S2CRepriceAck::msg,
                        S2CRepriceAck::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Mirrors C2SWithdraw's layout, a currency id string then a long through field_54505, with
     * moved in place of amount.
     */
    public record S2CWithdraw(String currencyId, long moved) implements class_8710 {
        public static final class_8710.class_9154<S2CWithdraw> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/withdraw_resp"));
        public static final class_9139<class_9129, S2CWithdraw> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, S2CWithdraw::currencyId,
                        class_9135.field_54505, S2CWithdraw::moved,
                        S2CWithdraw::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The allowed currency ids go through STR_LIST_CODEC, followed by the soundEnabled flag
     * through field_48547.
     */
    public record S2CConfig(List<String> allowedCurrencies, boolean soundEnabled) implements class_8710 {
        public static final class_8710.class_9154<S2CConfig> ID =
                new class_8710.class_9154<>(class_2960.method_60655("marketboard", "plus/cfg_resp"));
        public static final class_9139<class_9129, S2CConfig> CODEC =
                class_9139.method_56435(
                        STR_LIST_CODEC, S2CConfig::allowedCurrencies,
                        class_9135.field_48547, S2CConfig::soundEnabled,
                        S2CConfig::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
