/*
 * Starts a server after both mod entrypoints have run and checks what they registered. It checks
 * the total of blocks in the marketboard namespace, and that the two placeable board items are the
 * only entries in two creative groups. It also checks four sound ids and that exactly two command
 * roots exist.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.tree.CommandNode;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

class ModStartTest {
    @TempDir Path world;

    @Test
    void mainEntrypointRegistersBlocksItemsSoundsAndCommands() {
        MinecraftServer server = TestHost.server(world);

        // Counts every block id in the marketboard namespace, so adding or removing any mod block
        // changes this total.
        long blocks = class_7923.field_41175.method_10235().stream().filter(id -> id.method_12836().equals("marketboard")).count();
        assertEquals(28, blocks);

        class_1792 board = TestHost.item("marketboard:market_board");
        class_1792 plus = TestHost.item("marketboard:market_board_plus");
        // The board item must place the very block registered under the same id.
        assertTrue(board instanceof class_1747 b && b.method_7711() == class_7923.field_41175.method_63535(class_2960.method_60654("marketboard:market_board")));
        assertTrue(plus instanceof class_1747);
        // Each of the two groups must list the two boards and nothing else, with the board before
        // the plus board.
        for (var group : List.of(class_7706.field_40197, class_7706.field_40200)) {
            List<class_1792> entries = new class_1761(group).method_47313().stream().map(class_1799::method_7909).toList();
            assertEquals(List.of(board, plus), entries);
        }

        for (String s : List.of("hv_hi", "hv_buy", "hv_bye", "market_board_loop")) {
            assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("marketboard", s)), s);
        }
        // Only the two mod roots exist, so the command tree of this test server holds no other
        // commands.
        List<String> roots = server.method_3734().method_9235().getRoot().getChildren().stream().map(CommandNode::getName).toList();
        assertEquals(List.of("marketboard", "marketboardplus"), roots);
    }
}
