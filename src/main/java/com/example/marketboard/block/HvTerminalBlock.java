/*
 * Defines the controller block of the Market Board multi-block structure. Every state carries a
 * facing plus an OFF_X/OFF_Y grid cell, and the controller always sits at cell (0,0). Placement
 * first checks every cell of MarketBoardStructure.LAYOUT against the clicked position and facing.
 * Once the controller is placed, it fills in the other cells with their layout blocks. Removal
 * passes the controller's position and stored facing to MarketBoardStructure.breakWhole. Part
 * blocks reach the same call by working back from their own offsets.
 */
package com.example.marketboard.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Controller of the Market Board structure (off_x=off_y=0). Placing it builds
 * the remaining structure parts around it; breaking it breaks the whole structure.
 */
public class HvTerminalBlock extends class_2383 {

    /**
     * Returned by method_53969 and built from the settings constructor, so the block can be
     * recreated from its settings.
     */
    public static final MapCodec<HvTerminalBlock> CODEC = class_2248.method_54094(HvTerminalBlock::new);

    // Which 5x3 cell of the structure this block occupies.
    // (0,0) = controller; everything else is a structure part.
    public static final class_2758 OFF_X = class_2758.method_11867("off_x", 0, 4);
    /**
     * OFF_X spans 0..4 and OFF_Y spans 0..2, giving 15 possible cells; any layout offset must fall
     * in these ranges to be storable in a state.
     */
    public static final class_2758 OFF_Y = class_2758.method_11867("off_y", 0, 2);

    public HvTerminalBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state is facing north at cell (0,0), which is a controller cell.
        method_9590(method_9595().method_11664()
                .method_11657(field_11177, class_2350.field_11043)  // FACING default = NORTH
                .method_11657(OFF_X, 0)
                .method_11657(OFF_Y, 0));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All three properties must be registered here, or the defaults in the constructor and the
        // values set during placement could not be applied.
        builder.method_11667(field_11177, OFF_X, OFF_Y);
    }

    // ── placement ────────────────────────────────────────────────────────────────

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 base = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        // The board faces opposite to the context's method_8042() direction, and toWorldPos lays
        // the grid out relative to that reversed facing.
        class_2350 facing = ctx.method_8042().method_10153();

        // Validate the full structure footprint before claiming the placement.
        for (MarketBoardStructure.Entry e : MarketBoardStructure.LAYOUT) {
            class_2338 p = MarketBoardStructure.toWorldPos(base, facing, e.offX(), e.offY());
            if (world.method_31606(p)) return null;                // out of world bounds
            if (!world.method_8320(p).method_26166(ctx)) return null; // occupied / not replaceable
        }

        return method_9564()
                .method_11657(field_11177, facing)
                .method_11657(OFF_X, 0)
                .method_11657(OFF_Y, 0);   // controller cell
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
                            class_1309 placer, class_1799 itemStack) {
        // Parts are written only when world.method_8608() is false. Each part gets the
        // controller's facing and its own offsets, so it can later find the controller by negating
        // them.
        if (!world.method_8608()) {
            class_2350 facing = state.method_11654(field_11177);
            for (MarketBoardStructure.Entry e : MarketBoardStructure.LAYOUT) {
                if (e.offX() == 0 && e.offY() == 0) continue;   // controller already placed
                class_2338 p = MarketBoardStructure.toWorldPos(pos, facing, e.offX(), e.offY());
                class_2680 s = e.block().method_9564()
                        .method_11657(field_11177, facing)
                        .method_11657(OFF_X, e.offX())
                        .method_11657(OFF_Y, e.offY());
                // Every part is written with the same field_31036 flag value passed to
                // method_8652.
                world.method_8652(p, s, class_2248.field_31036);
            }
        }
        super.method_9567(world, pos, state, placer, itemStack);
    }

    // Removing the controller breaks the whole structure.
    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // breakWhole runs before the superclass removal, using this controller's position and the
        // facing stored in its state.
        MarketBoardStructure.breakWhole(world, pos, state.method_11654(field_11177));
        super.method_66388(state, world, pos, moved);
    }

    // Right-click does nothing here beyond reporting success.
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                         class_1657 player, class_3965 hit) {
        return class_1269.field_5812;
    }
}
