/*
 * Places both board kinds by item use, then checks every cell of their layouts, the refused
 * placements, and that breaking one part clears the whole board. Cells are found with
 * MarketBoardStructure.toWorldPos from one fixed base and the facing the placement should choose.
 * So the layout offsets, the placed blocks and the OFF_X and OFF_Y properties must all agree. Each
 * loop removes its board or blockers before the next kind is tried at the same base.
 */
package com.example.marketboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.marketboard.block.HvTerminalBlock;
import com.example.marketboard.block.MarketBoardPlusStructure;
import com.example.marketboard.block.MarketBoardStructure;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class StructureTest {
    @TempDir Path world;

    /**
     * Both board kinds are anchored here in turn, so each loop must leave these cells empty again.
     */
    private static final class_2338 BASE = new class_2338(0, 64, 0);
    /**
     * Yaw passed to TestHost.use. The comment in cell() gives the board facing it must produce.
     */
    private static final float LOOK_NORTH = 180F;

    private record Board(String item, List<MarketBoardStructure.Entry> layout) {}

    private static final List<Board> BOARDS = List.of(
            new Board("marketboard:market_board", MarketBoardStructure.LAYOUT),
            new Board("marketboard:market_board_plus", MarketBoardPlusStructure.LAYOUT));

    /**
     * A stone block state, taken from the stone block item, used to fill cells.
     */
    private static class_2680 stone() {
        return ((class_1747) TestHost.item("minecraft:stone")).method_7711().method_9564();
    }

    /**
     * Maps a layout entry to its world cell for a board placed at BASE by a player using
     * LOOK_NORTH.
     */
    private static class_2338 cell(MarketBoardStructure.Entry e) {
        // A player looking north places a board that faces south, toward them.
        return MarketBoardStructure.toWorldPos(BASE, class_2350.field_11035, e.offX(), e.offY());
    }

    @Test
    void placingBuildsTheWholeBoardFacingThePlayer() {
        MinecraftServer server = TestHost.server(world);
        class_3222 alice = TestHost.join(server, "alice", false);
        class_3218 w = server.method_30002();
        for (Board b : BOARDS) {
            TestHost.give(alice, b.item(), 1);
            // Use must succeed and consume the single board item.
            assertEquals(class_1269.field_5812, TestHost.use(alice, BASE, LOOK_NORTH));
            assertEquals(0, TestHost.count(alice, b.item()), "one item used");
            // Both layouts have 14 parts.
            assertEquals(14, b.layout().size());
            for (MarketBoardStructure.Entry e : b.layout()) {
                class_2680 s = w.method_8320(cell(e));
                // Each cell holds its entry's block, faces south and stores its own x and y
                // offsets in its state.
                assertTrue(s.method_27852(e.block()), e.toString());
                assertEquals(class_2350.field_11035, s.method_11654(class_2383.field_11177));
                assertEquals(e.offX(), s.method_11654(HvTerminalBlock.OFF_X));
                assertEquals(e.offY(), s.method_11654(HvTerminalBlock.OFF_Y));
            }
            // Right-click on a part answers SUCCESS on the server.
            assertEquals(class_1269.field_5812, TestHost.use(alice, cell(b.layout().get(5)), LOOK_NORTH));
            // Breaking one part as op clears the whole board, so the next kind can be placed at
            // the same base.
            breakAsOp(server, cell(b.layout().get(0)));
        }
    }

    /**
     * Reuses an op who is already online, or joins one. Joining also connects the client as that
     * op.
     */
    private static void breakAsOp(MinecraftServer server, class_2338 pos) {
        class_3222 op = server.method_3760().method_14566("op");
        if (op == null) op = TestHost.join(server, "op", true);
        assertTrue(op.field_13974.method_14266(pos));
    }

    @Test
    void placementIsRefusedOnAnOccupiedCellOrPastTheHeightLimit() {
        MinecraftServer server = TestHost.server(world);
        class_3222 alice = TestHost.join(server, "alice", false);
        class_3218 w = server.method_30002();
        for (Board b : BOARDS) {
            // Fills the cell at offset x 4, y 2. One occupied cell must block the whole board.
            class_2338 topRight = MarketBoardStructure.toWorldPos(BASE, class_2350.field_11035, 4, 2);
            w.method_8652(topRight, stone(), 3);
            TestHost.give(alice, b.item(), 1);
            // The use is refused, BASE stays air and the item is not spent.
            assertEquals(class_1269.field_5814, TestHost.use(alice, BASE, LOOK_NORTH));
            assertTrue(w.method_8320(BASE).method_27852(class_2246.field_10124));
            assertEquals(1, TestHost.count(alice, b.item()), "the item stays");

            // The base cell itself is free, but the top row would not fit, so the placement is
            // refused.
            class_2338 high = new class_2338(0, 318, 0);   // the top row would stand at y=320
            assertEquals(class_1269.field_5814, TestHost.use(alice, high, LOOK_NORTH));
            assertTrue(w.method_8320(high).method_27852(class_2246.field_10124));
            assertEquals(1, TestHost.count(alice, b.item()));
            // Empties slot 0 and removes the stone, so the next board kind starts from the same
            // empty cells.
            alice.method_31548().method_5447(0, class_1799.field_8037);
            w.method_8650(topRight, false);
        }
    }

    @Test
    void breakingAPartRemovesTheWholeBoardAndOnlyIt_OnlyOp2MayBreak() {
        MinecraftServer server = TestHost.server(world);
        class_3222 bob = TestHost.join(server, "bob", false);
        class_3222 op = TestHost.join(server, "op", true);
        class_3218 w = server.method_30002();
        // A cell one column past the highest x offset used above, next to the board, to check that
        // breaking stays inside the layout.
        class_2338 beside = MarketBoardStructure.toWorldPos(BASE, class_2350.field_11035, 5, 0);
        for (Board b : BOARDS) {
            TestHost.give(op, b.item(), 1);
            TestHost.use(op, BASE, LOOK_NORTH);
            w.method_8652(beside, stone(), 3);
            class_2338 part = cell(b.layout().get(7));
            class_2248 partBlock = w.method_8320(part).method_26204();

            // Only messages added by this attempt are compared.
            int before = bob.field_13987.messages.size();
            // A level-0 player's break is refused, the part stays, and an overlay message explains
            // why.
            assertFalse(bob.field_13974.method_14266(part));
            assertTrue(w.method_8320(part).method_27852(partBlock));
            assertEquals(List.of("[overlay] Only OP2+ can break the Market Board."),
                    bob.field_13987.messages.subList(before, bob.field_13987.messages.size()));

            // An op breaking one part clears all 14 cells.
            assertTrue(op.field_13974.method_14266(part));
            for (MarketBoardStructure.Entry e : b.layout()) {
                assertTrue(w.method_8320(cell(e)).method_27852(class_2246.field_10124), e.toString());
            }
            assertTrue(w.method_8320(beside).method_27852(stone().method_26204()), "the block beside stays");
            // Only board parts are guarded: bob may break the stone, which the next loop places
            // again.
            assertTrue(bob.field_13974.method_14266(beside), "other blocks are not guarded");
        }
    }
}
