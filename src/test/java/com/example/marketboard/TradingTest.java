/*
 * Covers the single-currency board: listing, search, reprice, remove, buy, balance and withdraw.
 * These are driven through MarketBoardClientNetworking as the connected player, and the replies
 * are read back from ClientMarketBoardData. Inventories are filled with 64-stacks of stone to
 * force the full-inventory paths. Item counts are checked afterwards to show that a refused action
 * moved nothing. The last test writes a save file by hand before the server starts. It checks that
 * expired listings, queued items, queue entries past the deletion age and stored messages are
 * handled on join.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.MarketBoardClientNetworking;
import com.example.marketboard.hv.MarketBoardState;
import com.example.marketboard.hv.MarketBoardUtil;
import com.example.marketboard.net.MBStackNbt;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

class TradingTest {
    @TempDir Path world;

    /**
     * Returns the id of the single listing in the last list reply, and fails if the search matched
     * none or several.
     */
    private static UUID onlyListing() {
        List<ClientMarketBoardData.ListingEntry> list = ClientMarketBoardData.getListings();
        assertEquals(1, list.size());
        return list.get(0).id();
    }

    private static String status() { return ClientMarketBoardData.getLastStatus(); }

    @Test
    void aSaleFromSellToWithdraw_RemoveReprice_Search_SurvivesARestart() throws Exception {
        MinecraftServer server = TestHost.server(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        TestHost.give(bob, "minecraft:diamond", 7);
        class_3222 alice = TestHost.join(server, "alice", false);
        TestHost.give(alice, "minecraft:iron_ingot", 10);
        TestHost.give(alice, "minecraft:gold_ingot", 2);

        // Alice is connected. Of the 10 iron in slot 0, 4 are listed at 5 and leave the slot at
        // once.
        MarketBoardClientNetworking.sell(0, 4, 5);
        assertEquals("Listing posted.", status());
        assertEquals(6, TestHost.count(alice, "minecraft:iron_ingot"), "taken from the slot once listed");
        // Both gold from slot 1 are listed at 9. My-listings shows two entries without a request,
        // so a successful sell also refreshes that list.
        MarketBoardClientNetworking.sell(1, 2, 9);
        assertEquals(2, ClientMarketBoardData.getMyListings().size());

        // The upper-case query still finds the iron listing.
        MarketBoardClientNetworking.requestList("IRON");
        UUID iron = onlyListing();
        assertEquals("alice", ClientMarketBoardData.getListings().get(0).sellerName());
        assertEquals(5, ClientMarketBoardData.getListings().get(0).price());
        MarketBoardClientNetworking.requestList("gold");
        UUID gold = onlyListing();

        MarketBoardClientNetworking.reprice(gold, 3);
        assertEquals("Price updated.", status());
        // Removing the listing gives both gold back to alice.
        MarketBoardClientNetworking.remove(gold);
        assertEquals("Listing removed: item returned.", status());
        assertEquals(2, TestHost.count(alice, "minecraft:gold_ingot"));

        TestHost.play(bob);
        // Bob is now connected, and he may not reprice another player's listing.
        MarketBoardClientNetworking.reprice(iron, 1);
        assertEquals("Unable to edit this listing.", status());
        // Bob pays 5 of his 7 diamonds, diamond being the default currency, and gets the 4 iron.
        MarketBoardClientNetworking.buy(iron);
        assertEquals("Purchase completed.", status());
        assertEquals(2, TestHost.count(bob, "minecraft:diamond"));
        assertEquals(4, TestHost.count(bob, "minecraft:iron_ingot"));

        TestHost.play(alice);
        // The 5 diamonds went to alice's balance, not to her inventory.
        MarketBoardClientNetworking.requestBalance();
        assertEquals(5, ClientMarketBoardData.getBalance());
        // Withdrawing 3 of 5 leaves 2 on the balance. The listing at 11 that follows stays open
        // for the restart.
        MarketBoardClientNetworking.withdraw(3);
        assertEquals("Withdrawn: 3 Diamond.", status());
        assertEquals(3, TestHost.count(alice, "minecraft:diamond"));
        assertEquals(2, ClientMarketBoardData.getBalance());
        MarketBoardClientNetworking.sell(0, 1, 11);

        // Ticks the server 100 times. The save file must then exist because the state had changed.
        for (int i = 0; i < 100; i++) server.method_3748(() -> true);
        assertTrue(Files.exists(world.resolve("data/marketboard_state.dat")), "saved within 100 ticks when dirty");
        server.method_3782();
        // A new server on the same world must reload the open listing, the balance and the sale
        // notice.
        MinecraftServer again = TestHost.server(world);
        class_3222 back = TestHost.join(again, "alice", false);
        assertTrue(back.field_13987.messages.contains("you sold Iron Ingot for 5 Diamond"), "the sale is told on the next join");
        MarketBoardClientNetworking.requestMyListings();
        assertEquals(1, ClientMarketBoardData.getMyListings().size());
        assertEquals(11, ClientMarketBoardData.getMyListings().get(0).price());
        MarketBoardClientNetworking.requestBalance();
        assertEquals(2, ClientMarketBoardData.getBalance());
    }

    @Test
    void sellRefusals() {
        MinecraftServer server = TestHost.server(world);
        class_3222 alice = TestHost.join(server, "alice", true);
        TestHost.give(alice, "minecraft:iron_ingot", 3);
        TestHost.give(alice, "minecraft:diamond", 3);
        // Each case is one sell call and its expected status. None of them may take items.
        record Case(int slot, int qty, int price, String msg) {}
        // The cases in order: quantity 0, price 0, slot 36 (beyond the 36 slots 0 to 35 used
        // throughout), price over the 999999 cap, empty slot 5, slot 1 holding diamond (the
        // currency), and 4 when only 3 iron are held.
        for (Case c : List.of(new Case(0, 0, 5, "Listing failed."), new Case(0, 1, 0, "Listing failed."),
                new Case(36, 1, 5, "Listing failed."), new Case(0, 1, 1_000_000, "Max price: 999999."),
                new Case(5, 1, 5, "Empty slot."), new Case(1, 1, 5, "You cannot sell the current currency item."),
                new Case(0, 4, 5, "Invalid quantity."))) {
            MarketBoardClientNetworking.sell(c.slot(), c.qty(), c.price());
            assertEquals(c.msg(), status(), c.toString());
        }
        assertEquals(3, TestHost.count(alice, "minecraft:iron_ingot"), "a refused sale takes nothing");
        // Alice joined as op, so she may lower the limit to 1. The first sell then passes and the
        // second is refused.
        TestHost.run(alice, "/marketboard sales limit_per_player 1");
        MarketBoardClientNetworking.sell(0, 1, 5);
        MarketBoardClientNetworking.sell(0, 1, 5);
        assertEquals("Listing limit reached (1).", status());
        // An empty query lists everything, here the single listing.
        MarketBoardClientNetworking.requestList("");
        // Repricing enforces the same cap but with its own message.
        MarketBoardClientNetworking.reprice(onlyListing(), 1_000_000);
        assertEquals("Invalid price (max: 999999).", status());
    }

    @Test
    void buyOutcomes() {
        MinecraftServer server = TestHost.server(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        class_3222 alice = TestHost.join(server, "alice", true);
        TestHost.give(alice, "minecraft:diamond_sword", 1);
        TestHost.give(alice, "minecraft:iron_ingot", 1);
        MarketBoardClientNetworking.sell(0, 1, 4);
        MarketBoardClientNetworking.requestList("sword");
        UUID sword = onlyListing();

        // Alice, the seller, is connected, and self-buy is off by default.
        MarketBoardClientNetworking.buy(sword);
        assertEquals("Self-buy disabled.", status());
        // After the switch the listing's price of 4 is paid in emerald, so 3 emeralds are not
        // enough.
        TestHost.run(alice, "/marketboard currency emerald");
        TestHost.play(bob);
        TestHost.give(bob, "minecraft:emerald", 3);
        MarketBoardClientNetworking.buy(sword);
        assertEquals("Not enough Emerald.", status());
        TestHost.give(bob, "minecraft:emerald", 1);
        // Bob's 4 emeralds sit in slot 0 and slots 1 to 35 are full. Paying would empty slot 0,
        // yet the buy is refused, so space is checked before payment.
        for (int i = 1; i < 36; i++) bob.method_31548().method_5447(i, new class_1799(TestHost.item("minecraft:stone"), 64));
        MarketBoardClientNetworking.buy(sword);
        assertEquals("Inventory/hotbar full.", status());
        assertEquals(4, TestHost.count(bob, "minecraft:emerald"), "nothing is taken");
        // Freeing slot 1 lets the purchase through.
        bob.method_31548().method_5447(1, class_1799.field_8037);
        MarketBoardClientNetworking.buy(sword);
        assertEquals("Purchase completed.", status());
        // A second buy finds the listing gone.
        MarketBoardClientNetworking.buy(sword);
        assertEquals("Listing not found (already sold).", status());

        TestHost.play(alice);
        MarketBoardClientNetworking.requestBalance();
        // Alice's balance is 4, so withdrawing 5 fails.
        MarketBoardClientNetworking.withdraw(5);
        assertEquals("Withdrawal failed (inventory full or insufficient balance).", status());
        // With all 36 slots full, withdrawing exactly the balance fails too, and the balance stays
        // at 4.
        for (int i = 0; i < 36; i++) alice.method_31548().method_5447(i, new class_1799(TestHost.item("minecraft:stone"), 64));
        MarketBoardClientNetworking.withdraw(4);
        assertEquals("Withdrawal failed (inventory full or insufficient balance).", status());
        assertEquals(4, ClientMarketBoardData.getBalance(), "nothing moves when the payout does not fit");
    }

    @Test
    void itemHelpersTakeOrGiveAllOrNothing() {
        class_3222 alice = TestHost.join(TestHost.server(world), "alice", false);
        TestHost.give(alice, "minecraft:emerald", 3);
        // Asking for 5 emeralds when only 3 are held returns false.
        assertFalse(MarketBoardUtil.removeItems(alice, TestHost.item("minecraft:emerald"), 5));
        assertEquals(3, TestHost.count(alice, "minecraft:emerald"), "nothing is taken when too few are held");
        // Slot 0 keeps the 3 emeralds and could take more, but every other slot is full. The 64
        // stack does not fit whole, so any partial insert is rolled back.
        for (int i = 1; i < 36; i++) alice.method_31548().method_5447(i, new class_1799(TestHost.item("minecraft:stone"), 64));
        class_1799 more = new class_1799(TestHost.item("minecraft:emerald"), 64);
        assertFalse(MarketBoardUtil.insertStackAllOrRollbackMain(alice, more));
        // The stack passed in keeps its full count of 64.
        assertEquals(64, more.method_7947(), "the stack that does not fit is kept whole");
        assertEquals(3, TestHost.count(alice, "minecraft:emerald"));
    }

    @Test
    void mbStackNbtEncodesStacksAsTheSavedStateDoes() {
        MinecraftServer server = TestHost.server(world);
        class_3222 alice = TestHost.join(server, "alice", false);
        class_1799 sword = new class_1799(TestHost.item("minecraft:diamond_sword"));
        // The value set here is read back through method_7919 after the round trip.
        sword.method_7974(100);
        alice.method_31548().method_5447(0, sword.method_7972());
        MarketBoardClientNetworking.sell(0, 1, 5);

        // The same lookup object is passed to the state writer and to the encoder, so both encode
        // under the same lookup.
        class_7225.class_7874 lookup = new class_7225.class_7874() {};
        class_2487 saved = MarketBoardState.getAnyOverworld(server).writeNbt(new class_2487(), lookup);
        // The stack tag of the first saved listing must equal what MBStackNbt produces for the
        // same stack.
        class_2520 savedStack = ((class_2487) ((class_2499) saved.method_10580("listings")).get(0)).method_10580("stack");
        assertEquals(savedStack, MBStackNbt.encode(sword, lookup));
        class_1799 back = MBStackNbt.decode(MBStackNbt.encode(sword, lookup), lookup);
        assertTrue(back.method_31574(sword.method_7909()) && back.method_7919() == 100 && back.method_7947() == 1);
    }

    /** A compound of the keys and values given; strings, longs, ints, stacks, compounds and lists of compounds. */
    private static class_2487 nbt(Object... kv) {
        class_2487 c = new class_2487();
        // Arguments alternate key and value, so their number must be even.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            // Stacks are encoded with the stack codec. Tags are stored as they are, Long and
            // Integer keep their own tag types, and anything else, UUIDs included, is stored as
            // its string form.
            if (v instanceof class_1799 st) c.method_10566(k, class_1799.field_24671.encodeStart(class_2509.field_11560, st).getOrThrow());
            else if (v instanceof class_2520 e) c.method_10566(k, e);
            else if (v instanceof Long l) c.method_10544(k, l);
            else if (v instanceof Integer n) c.method_10569(k, n);
            else c.method_10582(k, v.toString());
        }
        return c;
    }

    /**
     * Wraps the given compounds in a list tag, in order.
     */
    private static class_2499 list(class_2487... items) {
        class_2499 l = new class_2499();
        l.addAll(List.of(items));
        return l;
    }

    @Test
    void onJoinExpiredListingsAndQueuedItemsAndMessagesAreDelivered_OldQueueDropped() throws Exception {
        // The name-based offline id for alice, so the saved entries belong to the player who joins
        // below.
        UUID alice = UUID.nameUUIDFromBytes("OfflinePlayer:alice".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // One listing older than SELL_EXPIRE_MS, one fresh queued gold stack, one queued emerald
        // older than PENDING_DELETE_MS, and one message.
        class_2487 data = nbt(
                "listings", list(nbt("id", UUID.randomUUID(), "seller", alice, "stack", new class_1799(TestHost.item("minecraft:iron_ingot"), 3),
                        "price", 5, "created", now - MarketBoardState.SELL_EXPIRE_MS - 1000)),
                "pending", list(nbt("owner", alice, "stack", new class_1799(TestHost.item("minecraft:gold_ingot"), 2), "since", now),
                        nbt("owner", alice, "stack", new class_1799(TestHost.item("minecraft:emerald"), 1), "since", now - MarketBoardState.PENDING_DELETE_MS - 1000)),
                "msgs", list(nbt("owner", alice, "msg", "hello")));
        Files.createDirectories(world.resolve("data"));
        // The state goes under the data key and is written before the server starts, so the server
        // loads it.
        class_2507.method_10630(nbt("data", data), world.resolve("data/marketboard_state.dat"));

        MinecraftServer server = TestHost.server(world);
        class_3222 p = TestHost.join(server, "alice", false);
        // The expired listing comes back on join as 3 iron, and afterwards none of her listings
        // are left open.
        assertEquals(3, TestHost.count(p, "minecraft:iron_ingot"), "the expired listing came back");
        assertEquals(2, TestHost.count(p, "minecraft:gold_ingot"));
        // The fresh queued gold arrives, but the old emerald does not.
        assertEquals(0, TestHost.count(p, "minecraft:emerald"), "a queued item older than 21 days is dropped");
        // The stored message is the only chat line on this join.
        assertEquals(List.of("hello"), p.field_13987.messages);
        MarketBoardClientNetworking.requestMyListings();
        assertTrue(ClientMarketBoardData.getMyListings().isEmpty());

        // Removing a listing with a full inventory queues it for the next join.
        TestHost.give(p, "minecraft:gold_ingot", 1);
        // One item from slot 0 is listed. Then every slot is overwritten with stone, so the
        // removal cannot hand the item back.
        MarketBoardClientNetworking.sell(0, 1, 2);
        for (int i = 0; i < 36; i++) p.method_31548().method_5447(i, new class_1799(TestHost.item("minecraft:stone"), 64));
        MarketBoardClientNetworking.requestMyListings();
        MarketBoardClientNetworking.remove(ClientMarketBoardData.getMyListings().get(0).id());
        assertEquals("Inventory full: item placed in queue.", status());
        // She disconnects and rejoins on the same server, and the queued item and its notice
        // arrive on that join.
        server.method_3760().method_14611(p);
        class_3222 again = TestHost.join(server, "alice", false);
        assertEquals(1, TestHost.count(again, "minecraft:gold_ingot"));
        assertEquals(List.of("Inventory full: removed item placed in queue."), again.field_13987.messages);
    }
}
