package com.example.marketboard.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/**
 * The 5x3 layout of the Market Board: the controller at (0,0), part A above it at (0,1), and the
 * parts 1..12 in the 4x3 panel beside them (offX 1..4), numbered row by row from the top.
 * offX runs along the board's width, to the right as seen from the front; offY runs upward.
 */
public class MarketBoardStructure {

    public record Entry(int offX, int offY, class_2248 block) {}

    public static final List<Entry> LAYOUT = layout(ModBlocks.HV_TERMINAL, ModBlocks.MARKET_BOARD_A,
            ModBlocks.MARKET_BOARD_1, ModBlocks.MARKET_BOARD_2, ModBlocks.MARKET_BOARD_3, ModBlocks.MARKET_BOARD_4,
            ModBlocks.MARKET_BOARD_5, ModBlocks.MARKET_BOARD_6, ModBlocks.MARKET_BOARD_7, ModBlocks.MARKET_BOARD_8,
            ModBlocks.MARKET_BOARD_9, ModBlocks.MARKET_BOARD_10, ModBlocks.MARKET_BOARD_11, ModBlocks.MARKET_BOARD_12);

    protected MarketBoardStructure() {}

    protected static List<Entry> layout(class_2248 controller, class_2248 partA, class_2248... numbered) {
        List<Entry> out = new ArrayList<>();
        out.add(new Entry(0, 0, controller));
        out.add(new Entry(0, 1, partA));
        for (int i = 0; i < numbered.length; i++) {
            out.add(new Entry(1 + i % 4, 2 - i / 4, numbered[i]));
        }
        return List.copyOf(out);
    }

    /** World position of a cell of a board whose controller stands at base and faces facing. */
    public static class_2338 toWorldPos(class_2338 base, class_2350 facing, int offX, int offY) {
        return base.method_23226(facing.method_10160(), offX).method_10086(offY);
    }

    /** Removes every cell that still holds its layout block. */
    public static void breakWhole(class_3218 world, class_2338 controller, class_2350 facing) {
        breakWhole(world, controller, facing, LAYOUT);
    }

    protected static void breakWhole(class_3218 world, class_2338 controller, class_2350 facing, List<Entry> layout) {
        for (Entry e : layout) {
            class_2338 p = toWorldPos(controller, facing, e.offX(), e.offY());
            if (world.method_8320(p).method_27852(e.block())) {
                world.method_8650(p, false);
            }
        }
    }
}
