/*
 * Exercises the client's jobs the way a player would: a real server with both boards, a client
 * whose current screen receives clicks at panel coordinates, typed text, wheel scrolls and drags.
 * Assertions read the client-side status and listings, the server-side inventories, the texts of
 * the last drawn frame and the sound log. Every test calls world() first and then acts on whatever
 * screen CLIENT has open, so each step depends on the screen the previous step left open. The
 * helpers tick the client before each click, so responses from earlier actions are handled before
 * the next one.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.marketboard.block.MarketBoardStructure;
import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardClientNetworking;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.client.screen.MarketBoardBrowseScreen;
import com.example.marketboard.client.screen.MarketBoardManageScreen;
import com.example.marketboard.client.screen.MarketBoardPlusBrowseScreen;
import com.example.marketboard.client.screen.MarketBoardPlusEditPriceScreen;
import com.example.marketboard.client.screen.MarketBoardPlusManageScreen;
import com.example.marketboard.client.screen.MarketBoardPlusMyListingsScreen;
import com.example.marketboard.client.screen.MarketBoardPlusPickItemScreen;
import com.example.marketboard.client.screen.MarketBoardPlusSellScreen;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.hv.MarketBoardState;
import com.example.marketboard.net.MBPlusNetTypes.PricePart;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_11908;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

/** The client's jobs through the screens' widgets, as a player clicks and types. Panels are 260 x 190 at (83, 25). */
class ClientTest {
    /**
     * JUnit gives each test a fresh directory, so each world() call builds an unrelated server
     * with empty boards and balances.
     */
    @TempDir Path world;

    /**
     * Shared by all tests; the helpers always look up widgets on its current screen (field_1755),
     * so a test must first open the screen it means to act on.
     */
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_2338 BOARD = new class_2338(0, 64, 0), PLUS = new class_2338(0, 64, 6);
    private static final String DIAMOND = "minecraft:diamond", EMERALD = "minecraft:emerald";

    /** A server with both boards built by an op, diamond and emerald allowed on the Market Board+. */
    private MinecraftServer world() {
        // The op places each board by being given its item and using it at the position. The
        // Market Board+ gets diamond then emerald as currencies, which is why a "None" currency
        // button later cycles to Diamond on its first press and to Emerald on its second.
        MinecraftServer server = TestHost.server(world);
        class_3222 op = TestHost.join(server, "op", true);
        for (class_2338 at : List.of(BOARD, PLUS)) {
            TestHost.give(op, at == BOARD ? "marketboard:market_board" : "marketboard:market_board_plus", 1);
            TestHost.use(op, at, 180F);
        }
        TestHost.run(op, "/marketboardplus currency add " + DIAMOND);
        TestHost.run(op, "/marketboardplus currency add " + EMERALD);
        return server;
    }

    /**
     * Sneaking is set only around the interaction and reset afterwards, so a later plain
     * right-click is not sneaking. The caller gets the client interaction's result.
     */
    private static class_1269 rightClick(class_3222 player, class_2338 pos, boolean sneak) {
        player.method_5660(sneak);
        class_1269 r = CLIENT.field_1761.method_2896(CLIENT.field_1724, class_1268.field_5808, new class_3965(class_2350.field_11036, pos));
        player.method_5660(false);
        return r;
    }

    /**
     * Matches on the label the widget shows now, so a currency button is found as "None" before
     * its first press and as "Diamond" after. nth skips earlier matches with the same label. When
     * nothing matches, the AssertionError names the label, so the test fails at this lookup.
     */
    private static class_339 widget(String message, int nth) {
        return CLIENT.field_1755.method_25396().stream().filter(w -> w instanceof class_339 c && c.method_25369().getString().equals(message))
                .map(w -> (class_339) w).skip(nth).findFirst().orElseThrow(() -> new AssertionError("no " + message));
    }

    /** A click at scaled coordinates, a client tick after the last action (as time passes between a player's clicks). */
    private static void at(double x, double y) {
        // The tick lets replies to the previous action reach the client before the click lands.
        CLIENT.method_1574();
        CLIENT.click(x, y);
    }

    private static void click(class_339 w) {
        // Clicks the widget's centre: left + width / 2.0, top + height / 2.0.
        at(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0);
    }

    private static void press(String label) { click(widget(label, 0)); }

    private static void type(String field, int nth, String text) {
        // The click focuses the field. Twelve backspaces clear up to twelve characters of earlier
        // text, so the typed value replaces the old one rather than appending to it.
        click(widget(field, nth));
        for (int i = 0; i < 12; i++) CLIENT.pressKey(class_11908.BACKSPACE);
        CLIENT.typeText(text);
    }

    private static List<String> drawn() {
        // Renders a fresh frame first, so the texts reflect every action before this call.
        CLIENT.renderFrame();
        return CLIENT.lastDrawnTexts();
    }

    @Test
    void rightClickOpensTheBoardsScreens() {
        MinecraftServer server = world();
        class_3222 alice = TestHost.join(server, "alice", false);
        class_2338 basePart = MarketBoardStructure.toWorldPos(BOARD, class_2350.field_11035, 3, 1),
                plusPart = MarketBoardStructure.toWorldPos(PLUS, class_2350.field_11035, 3, 1);
        // The plain right-click on a part of the board structure opens the browse screen, and the
        // sneaking one opens the manage screen.
        assertEquals(class_1269.field_5812, rightClick(alice, basePart, false));
        assertInstanceOf(MarketBoardBrowseScreen.class, CLIENT.field_1755);
        assertTrue(drawn().contains("Market Board"));
        rightClick(alice, basePart, true);
        assertInstanceOf(MarketBoardManageScreen.class, CLIENT.field_1755);
        rightClick(alice, plusPart, false);
        assertInstanceOf(MarketBoardPlusBrowseScreen.class, CLIENT.field_1755);
        // The Market Board+ manage screen is opened by sneaking on the controller position itself,
        // not on a structure part.
        rightClick(alice, PLUS, true);
        assertInstanceOf(MarketBoardPlusManageScreen.class, CLIENT.field_1755);
        assertTrue(drawn().contains("Diamond"), "the requested balances fill the screen");
        CLIENT.pressKey(class_11908.ESCAPE);
        assertNull(CLIENT.field_1755);
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(alice, alice.method_51469(), class_1268.field_5808,
                new class_3965(class_2350.field_11036, basePart)), "on the server's side the use is the block's own");
        assertNull(CLIENT.field_1755);
        // A position away from both boards opens no screen.
        assertEquals(class_1269.field_5811, rightClick(alice, new class_2338(9, 64, 9), false));
        assertNull(CLIENT.field_1755);
    }

    @Test
    void searchAndBuyThroughTheBrowseScreens() {
        MinecraftServer server = world();
        class_3222 alice = TestHost.join(server, "alice", false);
        TestHost.give(alice, "minecraft:iron_ingot", 4);
        TestHost.give(alice, "minecraft:gold_ingot", 4);
        // Alice's four iron and four gold ingots are sold on the Market Board at prices 3 and 2.
        MarketBoardClientNetworking.sell(0, 4, 3);
        MarketBoardClientNetworking.sell(1, 4, 2);
        MarketBoardPlusClientNetworking.sell(0, 1, List.of());
        TestHost.give(alice, "minecraft:iron_ingot", 1);
        // A two-part price: buying it costs bob one diamond and two emeralds, so his emeralds go
        // from 2 to 0.
        MarketBoardPlusClientNetworking.sell(0, 1, List.of(new PricePart(DIAMOND, 1), new PricePart(EMERALD, 2)));

        class_3222 bob = TestHost.join(server, "bob", false);
        TestHost.give(bob, DIAMOND, 5);
        TestHost.give(bob, EMERALD, 2);
        rightClick(bob, BOARD, false);
        CLIENT.typeText("iron");
        CLIENT.method_1574();
        assertTrue(drawn().contains("Iron Ingot x4"));
        assertFalse(drawn().contains("Gold Ingot x4"), "the search keeps matching names");
        at(150, 67);          // the first row
        press("Buy");
        assertEquals("Purchase completed.", ClientMarketBoardData.getLastStatus());
        assertEquals(4, TestHost.count(bob, "minecraft:iron_ingot"));

        rightClick(bob, PLUS, false);
        at(150, 67);
        press("Buy");
        assertEquals("Purchase completed.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(0, TestHost.count(bob, EMERALD));
        // Four iron ingots from the Market Board plus one from the Market Board+ make 5.
        assertEquals(5, TestHost.count(bob, "minecraft:iron_ingot"));
    }

    @Test
    void theBrowseListScrollsByWheelAndScrollbarDrag() {
        MinecraftServer server = world();
        class_3222 alice = TestHost.join(server, "alice", false);
        // 45 ingots are exactly enough for quantities 1 + 2 + ... + 9, one listing each.
        TestHost.give(alice, "minecraft:iron_ingot", 45);
        for (int n = 1; n <= 9; n++) MarketBoardClientNetworking.sell(0, n, 1);
        rightClick(alice, BOARD, false);
        // Seven rows are visible, so x8 only appears after scrolling.
        assertTrue(drawn().contains("Iron Ingot x7"));
        assertFalse(drawn().contains("Iron Ingot x8"));
        CLIENT.scroll(-1);
        // One wheel notch down moves the view one row, showing x2 through x8.
        assertTrue(drawn().contains("Iron Ingot x8"));
        assertFalse(drawn().contains("Iron Ingot x1"));
        CLIENT.drag(88, 60, 88, 170);   // the scrollbar, left of the list, to its bottom
        assertTrue(drawn().contains("Iron Ingot x9"));
        CLIENT.drag(88, 170, 88, 60);
        assertTrue(drawn().contains("Iron Ingot x1"));
    }

    @Test
    void sellWithdrawRemoveRepriceThroughTheManageScreens() {
        MinecraftServer server = world();
        class_3222 alice = TestHost.join(server, "alice", false);
        TestHost.give(alice, "minecraft:iron_ingot", 10);

        rightClick(alice, BOARD, true);
        // Selecting the hotbar slot comes before Quantity and Price are typed; Sell then posts 3
        // of the 10 ingots, leaving 7.
        at(102, 102);         // hotbar slot 0 of the inventory grid
        type("Quantity", 0, "3");
        type("Price", 0, "5");
        press("Sell");
        assertEquals("Listing posted.", ClientMarketBoardData.getLastStatus());
        assertEquals(7, TestHost.count(alice, "minecraft:iron_ingot"));
        at(150, 123);         // the first own listing
        type("New price", 0, "4");
        press("Reprice");
        assertEquals("Price updated.", ClientMarketBoardData.getLastStatus());
        assertEquals(4, ClientMarketBoardData.getMyListings().get(0).price());
        press("Remove");
        assertEquals("Listing removed: item returned.", ClientMarketBoardData.getLastStatus());
        // Removing the repriced listing returns its 3 ingots, back to 10.
        assertEquals(10, TestHost.count(alice, "minecraft:iron_ingot"));
        // The balance is credited on the server, so the client asks for it again before the
        // withdraw form uses it.
        MarketBoardState.getAnyOverworld(server).addBalance(alice.method_5667(), 6);
        MarketBoardClientNetworking.requestBalance();
        type("Amount", 0, "6");
        press("Withdraw");
        assertEquals("Withdrawn: 6 Diamond.", ClientMarketBoardData.getLastStatus());
        assertEquals(6, TestHost.count(alice, DIAMOND));

        rightClick(alice, PLUS, true);
        press("Sell");
        assertInstanceOf(MarketBoardPlusPickItemScreen.class, CLIENT.field_1755);
        at(141, 116);         // hotbar slot 0
        assertInstanceOf(MarketBoardPlusSellScreen.class, CLIENT.field_1755);
        type("Quantity", 0, "2");
        // With the cycle None, diamond, emerald, one press sets the first part to diamond and
        // enables its Amount field.
        press("None");                  // the first part's currency: diamond
        type("Amount", 0, "7");
        press("Sell");
        assertEquals("Listing posted.", ClientMarketBoardPlusData.getLastStatus());
        // Two of the 10 ingots are listed, leaving 8.
        assertEquals(8, TestHost.count(alice, "minecraft:iron_ingot"));
        press("Back");
        assertInstanceOf(MarketBoardPlusManageScreen.class, CLIENT.field_1755, "sub-screens lead back");
        press("My listings");
        at(150, 47);
        press("Edit price");
        assertInstanceOf(MarketBoardPlusEditPriceScreen.class, CLIENT.field_1755);
        // The button now reads Diamond; one press moves it to Emerald, giving the single-part
        // price checked below.
        click(widget("Diamond", 0));    // diamond -> emerald
        type("Amount", 0, "9");
        press("Save");
        assertEquals("Price updated.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(List.of(new PricePart(EMERALD, 9)), ClientMarketBoardPlusData.getMyListings().get(0).price());
        // Saving the new price leads back to the My listings screen.
        assertInstanceOf(MarketBoardPlusMyListingsScreen.class, CLIENT.field_1755);
        at(150, 47);
        press("Remove");
        assertEquals("Listing removed: item returned.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(10, TestHost.count(alice, "minecraft:iron_ingot"));

        // Credited on the server, while the manage screen is not yet reopened; it is shown again
        // through Back.
        MarketBoardPlusState.getAnyOverworld(server).addBalance(alice.method_5667(), EMERALD, 3);
        press("Back");
        at(150, 63);          // the second currency row: emerald
        type("Amount", 0, "3");
        press("Withdraw");
        assertEquals("Withdrawn: 3 Emerald.", ClientMarketBoardPlusData.getLastStatus());
        assertEquals(3, TestHost.count(alice, EMERALD));
    }

    private static long played(String sound) {
        // Counts log lines starting with the prefix, so "play ..." and "stop ..." entries of one
        // sound are counted apart.
        return CLIENT.method_1483().log().stream().filter(l -> l.startsWith(sound)).count();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) CLIENT.method_1574();
    }

    @Test
    void boardSounds_HelloByeBuyAndTheLoop() throws Exception {
        MinecraftServer server = world();
        class_3222 alice = TestHost.join(server, "alice", false);   // at the world spawn, beside both controllers
        TestHost.run(server.method_3760().method_14566("op"), "/marketboard selfbuy true");
        TestHost.give(alice, "minecraft:iron_ingot", 1);
        TestHost.give(alice, DIAMOND, 1);
        MarketBoardClientNetworking.sell(0, 1, 1);
        // Waits out the sounds' delays so the hello sound below is not held back by the earlier
        // sell.
        Thread.sleep(2100);                                         // past the sounds' anti-spam delays
        // Starts the log empty so each count below covers only this test's actions.
        CLIENT.method_1483().clearLog();

        rightClick(alice, BOARD, false);
        ticks(1);
        assertEquals(1, played("play marketboard:hv_hi"));
        Thread.sleep(200);
        at(150, 67);
        press("Buy");
        assertEquals(1, played("play marketboard:hv_buy"));
        Thread.sleep(200);
        CLIENT.pressKey(class_11908.ESCAPE);
        ticks(1);
        assertEquals(1, played("play marketboard:hv_bye"));

        ticks(10);
        // Alice stands within range of both controllers, so each plays its own loop.
        assertEquals(2, played("play marketboard:market_board_loop"), "one loop at each controller within 10 blocks");
        server.method_3734().method_44252(server.method_3739(), "marketboard sound false");
        ticks(10);
        // Only the Market Board's flag was turned off, so only its loop stops.
        assertEquals(1, played("stop marketboard:market_board_loop"), "the Market Board's flag went off");
        alice.method_5814(100, 64, 100);
        ticks(10);
        // Moving far from both controllers stops the Market Board+ loop too, making two stops in
        // total.
        assertEquals(2, played("stop marketboard:market_board_loop"), "the player left");
    }
}
