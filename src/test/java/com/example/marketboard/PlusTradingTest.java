/*
 * Runs the multi-currency board end to end. Calls on MarketBoardPlusClientNetworking act as
 * whichever player the client is connected as. Their replies land in ClientMarketBoardPlusData,
 * whose last status, lists and balances the tests read. TestHost.join connects the client as the
 * player who just joined, so after two joins calls act as the second player until TestHost.play
 * switches. Restart tests shut the server down and start a new one on the same temporary world to
 * check what was saved.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.MBPlusNetTypes.PricePart;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class PlusTradingTest {
    @TempDir Path world;

    private static final String DIAMOND = "minecraft:diamond", EMERALD = "minecraft:emerald";

    /**
     * On a fresh world diamond is already the default, so the first add changes nothing. The
     * helper only ensures both currencies are allowed, in the order diamond then emerald.
     */
    private static MinecraftServer serverWithDiamondAndEmerald(Path world) {
        MinecraftServer server = TestHost.server(world);
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency add " + DIAMOND);
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency add " + EMERALD);
        return server;
    }

    private static String status() { return ClientMarketBoardPlusData.getLastStatus(); }

    /**
     * Asks for listings matching the query and requires exactly one, so any stray extra listing
     * fails the test here.
     */
    private static ClientMarketBoardPlusData.ListingEntry onlyListing(String query) {
        MarketBoardPlusClientNetworking.requestList(query);
        List<ClientMarketBoardPlusData.ListingEntry> list = ClientMarketBoardPlusData.getListings();
        assertEquals(1, list.size());
        return list.get(0);
    }

    @Test
    void aSalePaidInTwoCurrencies_WithdrawAndRestart() {
        MinecraftServer server = serverWithDiamondAndEmerald(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        TestHost.give(bob, DIAMOND, 5);
        TestHost.give(bob, EMERALD, 5);
        class_3222 alice = TestHost.join(server, "alice", false);
        assertEquals(List.of(DIAMOND, EMERALD), ClientMarketBoardPlusData.getAllowedCurrencies());
        TestHost.give(alice, "minecraft:gold_ingot", 5);

        // Alice is connected. Slot 0 holds her 5 gold, and listing 3 of them at a two-part price
        // leaves 2 in the slot.
        MarketBoardPlusClientNetworking.sell(0, 3, List.of(new PricePart(DIAMOND, 2), new PricePart(EMERALD, 3)));
        assertEquals("Listing posted.", status());
        assertEquals(2, TestHost.count(alice, "minecraft:gold_ingot"));

        TestHost.play(bob);
        ClientMarketBoardPlusData.ListingEntry listing = onlyListing("gold");
        assertEquals(List.of(new PricePart(DIAMOND, 2), new PricePart(EMERALD, 3)), listing.price());
        // Bob pays every part: 5 - 2 = 3 diamonds and 5 - 3 = 2 emeralds remain, and he receives
        // the 3 gold.
        MarketBoardPlusClientNetworking.buy(listing.id());
        assertEquals("Purchase completed.", status());
        assertEquals(3, TestHost.count(bob, DIAMOND));
        assertEquals(2, TestHost.count(bob, EMERALD));
        assertEquals(3, TestHost.count(bob, "minecraft:gold_ingot"));

        TestHost.play(alice);
        // Alice's earnings go to a per-currency balance, not into her inventory.
        MarketBoardPlusClientNetworking.requestBalance();
        assertEquals(2, ClientMarketBoardPlusData.getBalance(DIAMOND));
        assertEquals(3, ClientMarketBoardPlusData.getBalance(EMERALD));
        // All 3 emeralds move into her inventory. The listing priced at 4 emerald that follows
        // stays open so the restart can show it.
        MarketBoardPlusClientNetworking.withdraw(EMERALD, 3);
        assertEquals("Withdrawn: 3 Emerald.", status());
        assertEquals(3, TestHost.count(alice, EMERALD));
        MarketBoardPlusClientNetworking.sell(0, 1, List.of(new PricePart(EMERALD, 4)));

        // Shut this server down and start a new one on the same world to see what was saved.
        server.method_3782();
        MinecraftServer again = TestHost.server(world);
        class_3222 back = TestHost.join(again, "alice", false);
        // The sale notice waits for her next join and names every part of the price.
        assertTrue(back.field_13987.messages.contains("you sold Gold Ingot for 2 Diamond, 3 Emerald"));
        assertEquals(List.of(DIAMOND, EMERALD), ClientMarketBoardPlusData.getAllowedCurrencies());
        MarketBoardPlusClientNetworking.requestBalance();
        assertEquals(2, ClientMarketBoardPlusData.getBalance(DIAMOND));
        // The withdrawal was saved: emerald is at 0, and diamond is still at 2.
        assertEquals(0, ClientMarketBoardPlusData.getBalance(EMERALD));
        MarketBoardPlusClientNetworking.requestMyListings();
        assertEquals(List.of(new PricePart(EMERALD, 4)), ClientMarketBoardPlusData.getMyListings().get(0).price());
    }

    @Test
    void pricesAreNormalised_PaymentIsAllOrNothing() {
        MinecraftServer server = serverWithDiamondAndEmerald(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        TestHost.give(bob, DIAMOND, 9);
        class_3222 alice = TestHost.join(server, "alice", false);
        TestHost.give(alice, "minecraft:gold_ingot", 5);
        TestHost.give(alice, DIAMOND, 1);

        // A deliberately messy price: a duplicate diamond, a zero emerald, a non-currency item and
        // an emerald amount above the cap.
        MarketBoardPlusClientNetworking.sell(0, 1, List.of(new PricePart(DIAMOND, 5), new PricePart(DIAMOND, 7),
                new PricePart(EMERALD, 0), new PricePart("minecraft:iron_ingot", 2), new PricePart(EMERALD, 10_000)));
        UUID id = onlyListing("gold").id();
        // Diamond keeps its first amount, 5, and the later 7 is ignored. The zero emerald is
        // dropped, so the 10_000 part is the one that counts and is capped at 9999. Iron is not an
        // allowed currency and disappears.
        assertEquals(List.of(new PricePart(DIAMOND, 5), new PricePart(EMERALD, 9999)), onlyListing("gold").price(),
                "first amount of each allowed currency, at most 9999");

        // An empty price gives "Invalid price.", while a price made only of a non-currency part
        // gives "Listing failed."
        MarketBoardPlusClientNetworking.sell(0, 1, List.of());
        assertEquals("Invalid price.", status());
        MarketBoardPlusClientNetworking.sell(0, 1, List.of(new PricePart("minecraft:iron_ingot", 2)));
        assertEquals("Listing failed.", status());
        // 65 is more than the 4 gold left in slot 0.
        MarketBoardPlusClientNetworking.sell(0, 65, List.of(new PricePart(DIAMOND, 1)));
        assertEquals("Listing failed.", status());
        // Slot 1 holds alice's single diamond.
        MarketBoardPlusClientNetworking.sell(1, 1, List.of(new PricePart(EMERALD, 1)));
        assertEquals("Listing failed.", status(), "an allowed currency's item can't be sold");
        assertEquals(1, TestHost.count(alice, DIAMOND));
        // Repricing to a non-currency leaves no valid part, so the reprice is refused.
        MarketBoardPlusClientNetworking.reprice(id, List.of(new PricePart("minecraft:gold_ingot", 3)));
        assertEquals("Invalid price.", status());

        TestHost.play(bob);
        // Bob holds 9 diamonds but no emeralds, so the purchase fails as a whole and not even the
        // diamond part is taken.
        MarketBoardPlusClientNetworking.buy(id);
        assertEquals("Not enough currency.", status());
        assertEquals(9, TestHost.count(bob, DIAMOND), "no part is taken when one is missing");
        assertEquals(0, TestHost.count(bob, "minecraft:gold_ingot"));
    }

    @Test
    void aFreshWorldAllowsDiamond_ListingsPricedInARemovedCurrencyGoBackOnRestart() {
        MinecraftServer server = TestHost.server(world);
        class_3222 alice = TestHost.join(server, "alice", false);
        assertEquals(List.of(DIAMOND), ClientMarketBoardPlusData.getAllowedCurrencies());
        TestHost.give(alice, "minecraft:gold_ingot", 5);
        // Two gold are listed at 3 diamond. After emerald is allowed, one more gold is listed at
        // emerald plus diamond.
        MarketBoardPlusClientNetworking.sell(0, 2, List.of(new PricePart(DIAMOND, 3)));
        assertEquals("Listing posted.", status());
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency add " + EMERALD);
        MarketBoardPlusClientNetworking.sell(0, 1, List.of(new PricePart(EMERALD, 4), new PricePart(DIAMOND, 1)));
        // Removing diamond leaves both listings with a part in a currency that is no longer
        // allowed, including the mixed one that still has a valid emerald part.
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency remove " + DIAMOND);

        server.method_3782();
        MinecraftServer again = TestHost.server(world);
        class_3222 back = TestHost.join(again, "alice", false);
        // 2 + 1 = 3: both listed stacks come back at full count on the join after the restart, and
        // none is left listed.
        assertEquals(3, TestHost.count(back, "minecraft:gold_ingot"), "both items come back, neither is sold cheaper");
        MarketBoardPlusClientNetworking.requestMyListings();
        assertTrue(ClientMarketBoardPlusData.getMyListings().isEmpty());
    }

    @Test
    void onJoinALoneDiamondIsSeededFromTheMarketBoardCurrency() {
        MinecraftServer server = TestHost.server(world);
        server.method_3734().method_44252(server.method_3739(), "marketboard currency emerald");
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency clear");
        // With the plus list cleared back to its lone diamond, this join replaces diamond with the
        // plain board's currency, emerald.
        TestHost.join(server, "alice", false);
        assertEquals(List.of(EMERALD), ClientMarketBoardPlusData.getAllowedCurrencies());

        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency add " + DIAMOND);
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency remove " + EMERALD);
        server.method_3734().method_44252(server.method_3739(), "marketboardplus currency add minecraft:gold_ingot");
        // The list is now diamond and gold, not a lone diamond, so this join leaves it as it is.
        TestHost.join(server, "bob", false);
        assertEquals(List.of(DIAMOND, "minecraft:gold_ingot"), MarketBoardPlusState.getAnyOverworld(server).getAllowedCurrenciesList(),
                "a list an admin configured stays");
    }
}
