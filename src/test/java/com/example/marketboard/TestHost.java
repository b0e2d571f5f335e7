package com.example.marketboard;

import com.example.marketboard.client.MarketBoardClient;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once on the stand-in (both entrypoints, as the loader does) and drives servers and players for the tests. */
public final class TestHost {
    static {
        // This runs once per JVM, when the class is first used, so every test sees the mod
        // initialized, whichever test class loads first.
        new MarketBoardMod().onInitialize();
        new MarketBoardClient().onInitializeClient();
    }

    private TestHost() {}

    public static MinecraftServer server(Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        return server;
    }

    /** The player joins with the stand-in client connected as them. */
    public static class_3222 join(MinecraftServer server, String name, boolean op) {
        // Operators join with level 2 and others with 0; the breaking test relies on level 2
        // passing the OP2+ check.
        return server.method_3760().connect(name, op ? 2 : 0, true);
    }

    /** Connects the client as this (online) player. */
    public static class_3222 play(class_3222 player) {
        // join also connects the client, so the last player to join acts until play switches to
        // another one.
        class_310.method_1551().connect(player);
        return player;
    }

    /** Runs a command line as the player and returns the messages it got. */
    public static List<String> run(class_3222 player, String line) {
        int before = player.field_13987.messages.size();
        player.server.method_3734().method_44252(new class_2168(player, player.method_5477().getString(), player.method_75004(), player.server, player), line);
        List<String> all = player.field_13987.messages;
        // subList is only a view of the growing message list; copying fixes the result to the
        // messages this command produced.
        return List.copyOf(all.subList(before, all.size()));
    }

    public static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    public static void give(class_3222 player, String id, int count) {
        player.method_31548().method_7394(new class_1799(item(id), count));
    }

    public static int count(class_3222 player, String id) {
        int n = 0;
        // Sums every matching stack, so items split over slots count together; 64 in one slot and
        // 3 in another give 67.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_31574(item(id))) n += s.method_7947();
        }
        return n;
    }

    /** The player, looking that way, uses what is in the first hotbar slot against the top of pos. */
    public static class_1269 use(class_3222 player, class_2338 pos, float yaw) {
        // The item in slot 0 is what gets used, so callers must make sure slot 0 holds the
        // intended item.
        player.method_36456(yaw);
        player.method_31548().method_61496(0);
        return player.field_13974.method_14262(player, player.method_51469(), player.method_31548().method_7391(),
                class_1268.field_5808, new class_3965(class_2350.field_11036, pos));
    }
}
