/*
 * Shows the player's main inventory as a grid, using MarketBoardManageScreen's grid helpers to
 * find and draw slots. The filled slot under the mouse is highlighted and answered for the
 * tooltip. A left click on it opens MarketBoardPlusSellScreen with this screen as parent.
 */
package com.example.marketboard.client.screen;

import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;

/** The player's 36 main inventory slots; a click on a filled one opens the sell screen for it. */
public class MarketBoardPlusPickItemScreen extends MarketBoardPlusScreenBase {
    /**
     * Nine columns by four rows of 18 px cells, which gives 162 by 72 px.
     */
    private static final int GRID_W = 9 * 18, GRID_H = 4 * 18;

    public MarketBoardPlusPickItemScreen(class_437 parent) {
        super("Sell an item", parent);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        addBackButton();
    }

    /**
     * Centres the grid in the 260 px panel: (260 - 162) / 2 = 49 px from its left edge.
     */
    private int gridX() { return left() + (W - GRID_W) / 2; }
    private int gridY() { return top() + 28; }

    private static class_1661 inventory() {
        class_746 player = class_310.method_1551().field_1724;
        // Without a player there is no inventory, and callers then treat every slot as empty.
        return player == null ? null : player.method_31548();
    }

    /** The filled main slot under the point, or -1. */
    private int filledSlotAt(double mouseX, double mouseY) {
        class_1661 inv = inventory();
        if (inv == null) return -1;
        int slot = MarketBoardManageScreen.inventorySlotAt(gridX(), gridY(), mouseX, mouseY);
        // Empty slots count as no slot, so they neither highlight nor open the sell screen.
        return slot >= 0 && !inv.method_5438(slot).method_7960() ? slot : -1;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Button 0 is the left button. Other buttons, and clicks that miss a filled slot, go on to
        // the base class and the widgets.
        if (click.method_74228() == 0) {
            int slot = filledSlotAt(click.comp_4798(), click.comp_4799());
            if (slot >= 0) {
                open(new MarketBoardPlusSellScreen(this, slot));
                return true;
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    protected int statusY() { return gridY() + GRID_H + 8; }

    @Override
    protected class_1799 renderContent(class_332 context, int mouseX, int mouseY) {
        drawText(context, this.field_22793, "Click an item to sell it.", left() + 10, top() + 15, 0xFFB0B0B0);
        class_1661 inv = inventory();
        // Without a player only the hint line is drawn.
        if (inv == null) return class_1799.field_8037;
        int hoveredSlot = filledSlotAt(mouseX, mouseY);
        MarketBoardManageScreen.drawInventoryGrid(context, this.field_22793, inv, gridX(), gridY(), hoveredSlot);
        return hoveredSlot >= 0 ? inv.method_5438(hoveredSlot) : class_1799.field_8037;
    }
}
