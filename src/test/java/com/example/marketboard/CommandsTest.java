/*
 * Drives the two admin command trees through TestHost.run and checks each reply and its effect on
 * the server state and on the client's copy of the config. TestHost.run returns only the chat
 * lines that one command line produced. Each test starts a fresh server on its own temporary
 * world. So at the start of every test diamond is the only allowed currency, self-buy is off and
 * the listing limit is 20. Players joined with op=true pass the OP2 check. Lines sent from the
 * server's own source are accepted too.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.hv.MarketBoardState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

class CommandsTest {
    /**
     * JUnit gives each test a new empty directory, which TestHost.server uses as the world, so no
     * saved state carries over between tests.
     */
    @TempDir Path world;

    /**
     * Keeps each assertion short, as a command line and its replies. The list holds only the
     * messages added by this one line.
     */
    private static List<String> run(class_3222 p, String line) { return TestHost.run(p, line); }

    @Test
    void marketboardSubcommands() {
        MinecraftServer server = TestHost.server(world);
        class_3222 op = TestHost.join(server, "op", true);
        // The state is fetched once and read after each command, which shows the commands change
        // the same object the server holds.
        MarketBoardState st = MarketBoardState.getAnyOverworld(server);

        assertEquals(List.of("[MarketBoard] selfbuy = true"), run(op, "/marketboard selfbuy true"));
        assertTrue(st.isSelfBuyAllowed());
        assertEquals(List.of("[MarketBoard] sales.limit_per_player = 7"), run(op, "/marketboard sales limit_per_player 7"));
        assertEquals(7, st.getMaxListingsPerPlayer());
        // The bare name emerald is accepted and echoed back with the minecraft namespace.
        assertEquals(List.of("[MarketBoard] currency = minecraft:emerald"), run(op, "/marketboard currency emerald"));
        // The op is also the connected client, so this checks that a config change is sent to
        // online clients, not only stored.
        assertEquals("minecraft:emerald", ClientMarketBoardData.getCurrencyId(), "the new config reaches the online client");
        assertEquals(List.of("[MarketBoard] sound = false"), run(op, "/marketboard sound false"));
        assertFalse(ClientMarketBoardData.isBlockSoundEnabled());
    }

    @Test
    void marketboardplusSubcommands() {
        MinecraftServer server = TestHost.server(world);
        class_3222 op = TestHost.join(server, "op", true);
        MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(server);

        assertEquals(List.of("[MarketBoard+] selfbuy = true"), run(op, "/marketboardplus selfbuy true"));
        assertTrue(st.isSelfBuyAllowed());
        assertEquals(List.of("[MarketBoard+] sales.limit_per_player = 80"), run(op, "/marketboardplus sales limit_per_player 80"));
        assertEquals(List.of("[MarketBoard+] sound = false"), run(op, "/marketboardplus sound false"));
        assertFalse(ClientMarketBoardPlusData.isBlockSoundEnabled());
        // Diamond is already the fresh-world default, so this reply is ignored. The next lines
        // show the list still holds diamond only once.
        run(op, "/marketboardplus currency add minecraft:diamond");
        assertEquals(List.of("[MarketBoard+] currency added: minecraft:emerald"), run(op, "/marketboardplus currency add minecraft:emerald"));
        // Entries keep insertion order: the default diamond first, then emerald.
        assertEquals(List.of("minecraft:diamond", "minecraft:emerald"), ClientMarketBoardPlusData.getAllowedCurrencies());
        assertEquals(List.of("[MarketBoard+] allowed currencies (2) : minecraft:diamond, minecraft:emerald"), run(op, "/marketboardplus currency list"));
        // Removing an id that is not in the list gets a reply without the board prefix and changes
        // nothing.
        assertEquals(List.of("Not present: minecraft:gold_ingot"), run(op, "/marketboardplus currency remove minecraft:gold_ingot"));
        run(op, "/marketboardplus currency remove minecraft:diamond");
        // The emerald removal still reports success, yet diamond is back afterwards. An emptied
        // list therefore falls back to diamond.
        assertEquals(List.of("[MarketBoard+] currency removed: minecraft:emerald"), run(op, "/marketboardplus currency remove minecraft:emerald"));
        assertEquals(List.of("minecraft:diamond"), st.getAllowedCurrenciesList(), "removing the last one leaves diamond");
        run(op, "/marketboardplus currency add minecraft:gold_ingot");
        // Clear drops gold_ingot as well and also ends with diamond as the only entry.
        assertEquals(List.of("[MarketBoard+] currencies cleared"), run(op, "/marketboardplus currency clear"));
        assertEquals(List.of("minecraft:diamond"), st.getAllowedCurrenciesList());
    }

    @Test
    void belowOp2IsRefusedAndNothingChanges_ConsoleMayRun() {
        MinecraftServer server = TestHost.server(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        // Both command roots refuse a player joined at level 0 in the same way, and the refusal is
        // the only reply.
        for (String line : List.of("/marketboard selfbuy true", "/marketboardplus currency add minecraft:emerald")) {
            assertEquals(List.of("Permission required (OP2+)."), run(bob, line));
        }
        // Neither refused line changed anything: self-buy keeps its default false, and the
        // currency list keeps only diamond.
        assertFalse(MarketBoardState.getAnyOverworld(server).isSelfBuyAllowed());
        assertEquals(List.of("minecraft:diamond"), MarketBoardPlusState.getAnyOverworld(server).getAllowedCurrenciesList());
        // The same line run from the server's own source succeeds without any player permission
        // level.
        server.method_3734().method_44252(server.method_3739(), "marketboard selfbuy true");
        assertTrue(MarketBoardState.getAnyOverworld(server).isSelfBuyAllowed());
    }

    @Test
    void badArgumentsAreRefused() {
        MinecraftServer server = TestHost.server(world);
        class_3222 op = TestHost.join(server, "op", true);
        // The limit accepts 1 to 80 inclusive and is enforced by the integer argument, so the
        // reply is the parser's error text. Only its first line is compared.
        assertEquals("Integer must not be more than 80, found 81", run(op, "/marketboard sales limit_per_player 81").get(0));
        assertEquals("Integer must not be less than 1, found 0", run(op, "/marketboardplus sales limit_per_player 0").get(0));
        // Both refused values left the default limit of 20 in place.
        assertEquals(20, MarketBoardState.getAnyOverworld(server).getMaxListingsPerPlayer());
        // An unknown subcommand fails at parse time with the generic message.
        assertEquals("Incorrect argument for command", run(op, "/marketboard nothing").get(0));
        // An unknown item is refused with its namespaced id in the message, whether the id was
        // typed in full or bare.
        assertEquals(List.of("Invalid item: minecraft:no_such_item"), run(op, "/marketboard currency minecraft:no_such_item"));
        assertEquals(List.of("Invalid item: minecraft:no_such_item"), run(op, "/marketboardplus currency add no_such_item"));
        assertEquals("minecraft:diamond", MarketBoardState.getAnyOverworld(server).getCurrencyItemIdString());
    }

    @Test
    void sixteenCurrenciesAtMost() {
        MinecraftServer server = TestHost.server(world);
        class_3222 op = TestHost.join(server, "op", true);
        // Fifteen new items plus diamond give exactly sixteen entries.
        for (int i = 0; i < 15; i++) {   // with the default diamond
            class_2960 id = class_2960.method_60655("test", "coin_" + i);
            // The mod starts once per JVM, so the item registry outlives each server. Each id is
            // therefore registered only if it is absent.
            if (!class_7923.field_41178.method_10250(id)) {
                class_2378.method_10230(class_7923.field_41178, id,
                        new class_1792(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, id))));
            }
            assertEquals(List.of("[MarketBoard+] currency added: " + id), run(op, "/marketboardplus currency add " + id));
        }
        // The seventeenth add is refused even for a vanilla item, and the size stays at 16.
        assertEquals(List.of("Limit reached (max 16)."), run(op, "/marketboardplus currency add minecraft:emerald"));
        assertEquals(16, MarketBoardPlusState.getAnyOverworld(server).getAllowedCurrenciesList().size());
    }

    @Test
    void itemArgumentsSuggestMatchingIds() throws Exception {
        MinecraftServer server = TestHost.server(world);
        // Suggestions are asked for straight from the dispatcher with the server's source, because
        // completion produces no chat lines for TestHost.run to collect.
        CommandDispatcher<class_2168> d = server.method_3734().method_9235();
        class_2168 console = server.method_3739();
        // The prefix minecraft:di yields exactly these two ids, in this order.
        assertEquals(List.of("minecraft:diamond", "minecraft:diamond_sword"),
                d.getCompletionSuggestions(d.parse("marketboard currency minecraft:di", console)).get().getList().stream().map(Suggestion::getText).toList());
        // A bare fragment without a namespace still completes to the full id minecraft:emerald.
        assertEquals(List.of("minecraft:emerald"),
                d.getCompletionSuggestions(d.parse("marketboardplus currency remove emer", console)).get().getList().stream().map(Suggestion::getText).toList());
    }
}
