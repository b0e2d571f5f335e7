// The start: a short example that plays the host's part (Fabric Loader and a Minecraft server) on the stand-in in stubs/.
// It loads the mod the way Fabric Loader does and drives the stand-in server and client from lines read on standard input.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_11908;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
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

/**
 * Runs one command per line from standard input against the server and client; player commands act
 * on the player last picked with join.
 */
public final class ExampleHost {
    private final MinecraftServer server;
    private final class_310 client = class_310.method_1551();
    private class_3222 player;
    private int seen;
    private long lastTickMs = System.currentTimeMillis();

    private ExampleHost(MinecraftServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        // The world directory is the first argument, else run/world.
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        JsonObject mod;
        try (var in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        MinecraftServer server = new MinecraftServer(world);
        // Every "main" entrypoint runs before any "client" one, each in listed order and all
        // before server.start(); fabric.mod.json must list both arrays, and each class needs a
        // no-argument constructor.
        for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        server.start();
        System.out.println("Loaded " + mod.get("id").getAsString() + " on world " + world + ". Type join <name> [op] first.");
        new ExampleHost(server).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void run(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Ticks are caught up only when a line arrives, so nothing advances while waiting for
            // input, and a command sees the time that passed before it.
            catchUpTicks();
            // A RuntimeException is printed and the loop goes on; checked exceptions from handle
            // propagate out of run.
            try {
                if (!handle(line)) break;
            } catch (RuntimeException ex) {
                System.out.println("error: " + ex);
            }
            // Runs after failed commands too, so messages they caused still print.
            printMessages();
        }
        server.method_3782();
    }

    /** 20 ticks a second of the time that passed since the last line. */
    private void catchUpTicks() {
        long now = System.currentTimeMillis();
        // 20 ticks a second is one per 50 ms: 130 ms since the last line gives 2 ticks, and 30 ms
        // carry over to the next line. At most 200 ticks run at once.
        int n = (int) Math.min(200, (now - lastTickMs) / 50);
        lastTickMs = now - (now - lastTickMs) % 50; // a backlog past the cap is dropped
        tick(n);
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each tick steps the server once, then the client once.
            server.method_3748(() -> true);
            client.method_1574();
        }
    }

    private boolean handle(String line) throws Exception {
        // A leading "/" runs the line as the current player's command, so join must come first.
        if (line.startsWith("/")) {
            server.method_3734().method_44252(source(), line);
            return true;
        }
        // A missing argument throws ArrayIndexOutOfBoundsException, which run prints as an error.
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "quit" -> { return false; }
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            // Uses the source from method_3739, so it works before any join.
            case "console" -> server.method_3734().method_44252(server.method_3739(), line.substring("console".length()).trim());
            case "complete" -> complete(line.substring("complete".length()).trim());
            case "tick" -> tick(Integer.parseInt(a[1]));
            case "give" -> give(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "inv" -> inv();
            // Form: place <item> <x> <y> <z> <north|south|east|west>; direction gives the constant
            // name that valueOf takes.
            case "place" -> place(item(a[1]), pos(a, 2), class_2350.valueOf(direction(a[5])));
            case "break" -> System.out.println(requirePlayer().field_13974.method_14266(pos(a, 1)) ? "broken" : "refused");
            case "block" -> System.out.println(server.method_30002().method_8320(pos(a, 1)));
            case "use" -> use(pos(a, 1), a.length > 4 && a[4].equals("sneak"));
            case "click" -> client.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            // Keeps everything after "type " as typed, inner spaces included.
            case "type" -> client.typeText(line.substring("type ".length()));
            case "key" -> client.pressKey(switch (a[1]) {
                case "enter" -> class_11908.ENTER;
                case "backspace" -> class_11908.BACKSPACE;
                case "escape" -> class_11908.ESCAPE;
                default -> throw new IllegalArgumentException("key: enter, backspace or escape");
            });
            case "scroll" -> client.scroll(Double.parseDouble(a[1]));
            case "screen" -> {
                // Renders a frame before reading the screen and the drawn texts.
                client.renderFrame();
                System.out.println(client.field_1755 == null ? "no screen" : client.field_1755.getClass().getSimpleName());
                System.out.println(String.join(" | ", client.lastDrawnTexts()));
            }
            case "shot" -> ImageIO.write(client.renderFrame(), "png", new File(a[1]));
            case "sounds" -> {
                client.method_1483().log().forEach(System.out::println);
                // Clearing after printing makes each "sounds" show only what came since the last
                // one.
                client.method_1483().clearLog();
            }
            default -> System.out.println("unknown: " + a[0]);
        }
        return true;
    }

    private void join(String name, boolean op) {
        class_3222 online = server.method_3760().method_14566(name);
        // A name already online is switched to; otherwise it connects with level 2 for op, else 0.
        player = online != null ? online : server.method_3760().connect(name, op ? 2 : 0, true);
        if (online != null) client.connect(player);
        // seen starts past a switched-to player's earlier messages so they are not printed again.
        seen = online != null ? player.field_13987.messages.size() : 0;
        System.out.println((online != null ? "now playing as " : "joined: ") + name);
    }

    private class_3222 requirePlayer() {
        if (player == null) throw new IllegalStateException("join a player first");
        return player;
    }

    private class_2168 source() {
        class_3222 p = requirePlayer();
        return new class_2168(p, p.method_5477().getString(), p.method_75004(), server, p);
    }

    private void complete(String partial) throws Exception {
        CommandDispatcher<class_2168> d = server.method_3734().method_9235();
        String cmd = partial.startsWith("/") ? partial.substring(1) : partial;
        // Suggestions use the player's source once joined, else method_3739's; get() waits for the
        // result.
        class_2168 src = player != null ? source() : server.method_3739();
        List<Suggestion> list = d.getCompletionSuggestions(d.parse(cmd, src)).get().getList();
        System.out.println(list.stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
    }

    private static class_1792 item(String id) { return class_7923.field_41178.method_63535(class_2960.method_60654(id)); }

    private static class_2338 pos(String[] a, int i) {
        return new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static String direction(String name) {
        return switch (name) {
            case "north" -> "field_11043";
            case "south" -> "field_11035";
            case "west" -> "field_11039";
            case "east" -> "field_11034";
            default -> throw new IllegalArgumentException("direction: north, south, east or west");
        };
    }

    private void give(class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        requirePlayer().method_31548().method_7394(stack);
        // Prints count less the stack's count after the call: with 64 asked and 10 left, "gave
        // 54".
        System.out.println("gave " + (count - stack.method_7947()) + " " + item);
    }

    private void inv() {
        class_1661 inv = requirePlayer().method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            // Prints only non-empty slots, with their index.
            if (!inv.method_5438(i).method_7960()) System.out.println(i + ": " + inv.method_5438(i));
        }
    }

    /** The player, facing that way, uses the item from their hotbar against the position (aimed at its top). */
    private void place(class_1792 item, class_2338 pos, class_2350 facing) {
        class_3222 p = requirePlayer();
        class_1661 inv = p.method_31548();
        int slot = -1;
        // Takes the first matching slot below class_1661.field_30638.
        for (int i = 0; i < class_1661.field_30638 && slot < 0; i++) if (inv.method_5438(i).method_31574(item)) slot = i;
        if (slot < 0) throw new IllegalStateException("no " + item + " in the inventory");
        // A match past slot 8 is swapped with slot 0, so the slot used is always 0..8.
        if (slot > 8) {
            class_1799 hotbar = inv.method_5438(0);
            inv.method_5447(0, inv.method_5438(slot));
            inv.method_5447(slot, hotbar);
            slot = 0;
        }
        inv.method_61496(slot);
        // south 0, west 90, north 180; east and anything else 270.
        p.method_36456(switch (facing) { case field_11035 -> 0F; case field_11039 -> 90F; case field_11043 -> 180F; default -> 270F; });
        System.out.println(p.field_13974.method_14262(p, p.method_51469(), inv.method_7391(), class_1268.field_5808,
                new class_3965(class_2350.field_11036, pos)));
    }

    /** The player right-clicks the top of that block through the client, sneaking or not. */
    private void use(class_2338 pos, boolean sneak) {
        class_3222 p = requirePlayer();
        p.method_5660(sneak);
        System.out.println(client.field_1761.method_2896(client.field_1724, class_1268.field_5808, new class_3965(class_2350.field_11036, pos)));
        // Always reset to not sneaking after the use, even if sneaking was not asked for.
        p.method_5660(false);
    }

    private void printMessages() {
        if (player == null) return;
        List<String> messages = player.field_13987.messages;
        // Each message prints once, tagged with the player's name; seen records how far printing
        // got.
        for (; seen < messages.size(); seen++) System.out.println("[" + player.method_5477().getString() + "] " + messages.get(seen));
    }
}
