/*
 * Defines a non-controller cell of the Market Board. It reuses the controller's OFF_X/OFF_Y
 * properties and stores a facing plus its grid cell. Six panel cells return a thin vertical plate
 * from method_9530 and method_9584, turned to match the facing; every other cell returns an empty
 * shape from both. method_9549 returns one fixed shape for every state. Removing any part negates
 * its offsets to find the controller through MarketBoardStructure.toWorldPos, then calls
 * breakWhole there.
 */
package com.example.marketboard.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Structure part of the Market Board. Breaking any part breaks the whole
 * structure via its controller.
 */
public class MarketBoardPartBlock extends class_2383 {

    public static final MapCodec<MarketBoardPartBlock> CODEC = class_2248.method_54094(MarketBoardPartBlock::new);

    /**
     * Sharing the controller's property objects means the OFF_X/OFF_Y values written during
     * controller placement are valid on this block.
     */
    public static final class_2758 OFF_X = HvTerminalBlock.OFF_X;
    public static final class_2758 OFF_Y = HvTerminalBlock.OFF_Y;

    public MarketBoardPartBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664()
                .method_11657(field_11177, class_2350.field_11043)
                .method_11657(OFF_X, 0)
                .method_11657(OFF_Y, 0));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, OFF_X, OFF_Y);
    }

    // Cells of the panel that get a thin target plate instead of an empty outline.
    private static boolean isInteractivePanelPart(class_2680 state) {
        int x = state.method_11654(OFF_X);
        int y = state.method_11654(OFF_Y);
        // Exactly six cells match: (2,2), (3,2) and (1,1) through (4,1). For example, cell (0,1)
        // or (4,2) gets the empty shape.
        return (y == 2 && (x == 2 || x == 3))
                || (y == 1 && x >= 1 && x <= 4);
    }

    private static class_265 interactiveTargetPlate(class_2350 facing) {
        // Units are sixteenths of a block, so the plate is 2/16 thick and centred. East and west
        // facings get it across x 7..9. Every other facing gets it across z 7..9.
        if (facing == class_2350.field_11034 || facing == class_2350.field_11039) {
            return class_2248.method_9541(7.0D, 0.0D, 0.0D, 9.0D, 16.0D, 16.0D);
        }
        return class_2248.method_9541(0.0D, 0.0D, 7.0D, 16.0D, 16.0D, 9.0D);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return isInteractivePanelPart(state)
                ? interactiveTargetPlate(state.method_11654(field_11177))
                : class_259.method_1073();
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // This shape does not depend on state, so every part returns the same one.
        return class_259.method_1077();
    }

    @Override
    protected class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) {
        return isInteractivePanelPart(state)
                ? interactiveTargetPlate(state.method_11654(field_11177))
                : class_259.method_1073();
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        return class_1269.field_5812;
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        class_2350 facing = state.method_11654(field_11177);
        int offX = state.method_11654(OFF_X);
        int offY = state.method_11654(OFF_Y);
        // Negating the stored offsets walks back to the controller cell; a part at (3,1) passes
        // (-3,-1) with its own facing.
        class_2338 controller = MarketBoardStructure.toWorldPos(pos, facing, -offX, -offY);
        // Called before the superclass removal, using the controller position rather than this
        // part's.
        MarketBoardStructure.breakWhole(world, controller, facing);
        super.method_66388(state, world, pos, moved);
    }
}
