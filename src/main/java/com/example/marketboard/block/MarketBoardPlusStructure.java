package com.example.marketboard.block;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/** The Market Board+ structure: the Market Board's layout with the plus blocks. */
public final class MarketBoardPlusStructure extends MarketBoardStructure {
    private MarketBoardPlusStructure() {}

    public static final List<Entry> LAYOUT = layout(ModBlocks.HV_TERMINAL_PLUS, ModBlocks.MARKET_BOARD_PLUS_A,
            ModBlocks.MARKET_BOARD_PLUS_1, ModBlocks.MARKET_BOARD_PLUS_2, ModBlocks.MARKET_BOARD_PLUS_3, ModBlocks.MARKET_BOARD_PLUS_4,
            ModBlocks.MARKET_BOARD_PLUS_5, ModBlocks.MARKET_BOARD_PLUS_6, ModBlocks.MARKET_BOARD_PLUS_7, ModBlocks.MARKET_BOARD_PLUS_8,
            ModBlocks.MARKET_BOARD_PLUS_9, ModBlocks.MARKET_BOARD_PLUS_10, ModBlocks.MARKET_BOARD_PLUS_11, ModBlocks.MARKET_BOARD_PLUS_12);

    /** Removes every cell that still holds its layout block. */
    public static void breakWhole(class_3218 world, class_2338 controller, class_2350 facing) {
        breakWhole(world, controller, facing, LAYOUT);
    }
}
