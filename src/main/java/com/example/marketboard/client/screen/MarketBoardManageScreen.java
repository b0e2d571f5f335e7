/*
 * Lets the player sell a stack picked from the main inventory, reprice or remove their own
 * listings, and withdraw from their balance, all by calls to MarketBoardClientNetworking. Opening
 * the screen requests the balance, own listings and config. Each tick re-reads the own listings
 * from ClientMarketBoardData and drops a selection whose id is gone. A button sends only after its
 * fields pass parsePositive, which otherwise writes an error to the shared status line. Button
 * enablement is recomputed before every frame, and on every click the inventory grid does not
 * take.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardData.MyListingEntry;
import com.example.marketboard.client.net.MarketBoardClientNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/**
 * Seller's screen: balance and withdraw, sell a stack picked in the main inventory (quantity, price),
 * and remove or reprice the player's own listings (selected by ListingEntry id).
 */
public class MarketBoardManageScreen extends ListingListScreen<MyListingEntry> {
    /**
     * Cell size in pixels of the inventory grid; drawInventoryGrid and inventorySlotAt both use
     * it, so clicks land on the slots as drawn.
     */
    private static final int SLOT = 18;
    /**
     * Visible rows of own listings, passed to the list base as its row count.
     */
    private static final int MY_ROWS = 4;

    private class_342 quantity, price, newPrice, withdrawAmount;
    private class_4185 sellButton, removeButton, repriceButton;
    /**
     * Main inventory index 0..35 picked to sell, or -1; only a grid click sets it, and
     * updateButtons keeps Sell disabled while that slot is empty.
     */
    private int selectedSlot = -1;
    /**
     * Id of the selected own listing, or null; matched against MyListingEntry ids, so it holds
     * through refreshes while that id is still listed.
     */
    private UUID selectedListing = null;

    /**
     * Replaced wholesale by refreshMyListings with whatever ClientMarketBoardData returns.
     */
    private List<MyListingEntry> myListings = new ArrayList<>();

    public MarketBoardManageScreen() {
        // The list box starts 90 px below the panel top, just under the inventory grid, which
        // spans top+14 to top+86 (4 rows of 18 px).
        super(class_2561.method_43470("Market Board"), 90, MY_ROWS);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        // sell: quantity + price beside the inventory grid
        this.quantity = addField(left + 210, top + 14, 40, 3, "Quantity");
        // Field lengths cap what can be typed: quantity 3 characters (at most 999), price 6 (at
        // most 999999), new price 6, amount 9 (at most 999999999).
        this.price = addField(left + 210, top + 34, 40, 6, "Price");
        this.sellButton = class_4185.method_46430(class_2561.method_43470("Sell"), btn -> {
            // Price is parsed only after a valid quantity, so one click reports at most one error;
            // both values fit in int, which makes the casts below lossless.
            long qty = parsePositive(quantity, Integer.MAX_VALUE, "Invalid quantity.");
            long p = qty > 0 ? parsePositive(price, Integer.MAX_VALUE, "Invalid price.") : -1;
            if (p > 0) MarketBoardClientNetworking.sell(selectedSlot, (int) qty, (int) p);
        }).method_46434(left + 176, top + 54, 74, 18).method_46431();
        this.method_37063(this.sellButton);

        // own listings: remove / reprice the selected one
        int rowY = top + H - 18;
        // Sends selectedListing as it stands; updateButtons disables this button while it is null.
        this.removeButton = class_4185.method_46430(class_2561.method_43470("Remove"), btn ->
                MarketBoardClientNetworking.remove(selectedListing)
        ).method_46434(left + 10, rowY, 44, 18).method_46431();
        this.method_37063(this.removeButton);

        // Pre-filled with a listing's price when its row is clicked.
        this.newPrice = addField(left + 56, rowY, 40, 6, "New price");
        this.repriceButton = class_4185.method_46430(class_2561.method_43470("Reprice"), btn -> {
            long p = parsePositive(newPrice, Integer.MAX_VALUE, "Invalid price.");
            if (p > 0) MarketBoardClientNetworking.reprice(selectedListing, (int) p);
        }).method_46434(left + 98, rowY, 48, 18).method_46431();
        this.method_37063(this.repriceButton);

        // withdraw from the balance
        this.withdrawAmount = addField(left + 152, rowY, 42, 9, "Amount");
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Withdraw"), btn -> {
            // The amount stays a long, unlike quantity and price, which are cut down to int.
            long amount = parsePositive(withdrawAmount, Long.MAX_VALUE, "Invalid amount.");
            if (amount > 0) MarketBoardClientNetworking.withdraw(amount);
        }).method_46434(left + 196, rowY, 54, 18).method_46431());

        // The list below is read from what ClientMarketBoardData holds at this moment, then read
        // again each tick.
        MarketBoardClientNetworking.requestBalance();
        MarketBoardClientNetworking.requestMyListings();
        MarketBoardClientNetworking.requestConfig();
        refreshMyListings();
        // Must come after the three buttons exist, since it writes to each of them.
        updateButtons();
    }

    private class_342 addField(int x, int y, int w, int maxLength, String name) {
        // 18 px high like the buttons, so fields and buttons share rows.
        class_342 field = new class_342(this.field_22793, x, y, w, 18, class_2561.method_43470(name));
        field.method_1880(maxLength);
        this.method_37063(field);
        return field;
    }

    /** The field's whole number in 1..max, or -1 after showing invalidMsg as the status. */
    private static long parsePositive(class_342 field, long max, String invalidMsg) {
        try {
            // Text is trimmed first, so " 12 " gives 12; "0", "-5", "abc" or a value above max all
            // set the status and yield -1.
            long v = Long.parseLong(field.method_1882().trim());
            if (v > 0 && v <= max) return v;
        } catch (NumberFormatException ignored) {}
        ClientMarketBoardData.setLastStatus(false, invalidMsg);
        return -1;
    }

    private class_1661 inventory() {
        // Null while there is no client or no player; every caller checks before reading slots.
        return (this.field_22787 == null || this.field_22787.field_1724 == null) ? null : this.field_22787.field_1724.method_31548();
    }

    /** Re-reads the own listings; drops a selection that is gone (sold/removed). */
    private void refreshMyListings() {
        myListings = ClientMarketBoardData.getMyListings();
        if (selectedListing != null && myListings.stream().noneMatch(e -> e.id().equals(selectedListing))) selectedListing = null;
        // Pulls scroll back when the list got shorter, so the view never starts past its end.
        clampScroll();
    }

    /** Sell needs a filled slot picked, Remove/Reprice a listing. */
    private void updateButtons() {
        class_1661 inv = inventory();
        // Active only with a player present, a slot picked and a non-empty stack in it, so a stack
        // that moved away since the pick disables Sell.
        sellButton.field_22763 = inv != null && selectedSlot >= 0 && !inv.method_5438(selectedSlot).method_7960();
        removeButton.field_22763 = selectedListing != null;
        repriceButton.field_22763 = selectedListing != null;
    }

    @Override protected List<MyListingEntry> shown() { return myListings; }
    @Override protected class_1799 stackOf(MyListingEntry e) { return e.stack(); }
    /**
     * False for every row while selectedListing is null, as equals(null) is false.
     */
    @Override protected boolean isSelected(int idx) { return myListings.get(idx).id().equals(selectedListing); }
    @Override protected String lastStatus() { return ClientMarketBoardData.getLastStatus(); }
    @Override protected boolean lastOk() { return ClientMarketBoardData.getLastOk(); }

    @Override
    protected int drawEntryPrice(class_332 context, MyListingEntry e, int rightX, int y0) {
        return drawPrice(context, this.field_22793, e.price(), ClientMarketBoardData.getCurrencyStack(), rightX, y0);
    }

    @Override
    protected void onRowClicked(int idx) {
        // The clicked row's price is copied into the New price field, so Reprice starts from the
        // current value.
        MyListingEntry e = myListings.get(idx);
        selectedListing = e.id();
        newPrice.method_1852(String.valueOf(e.price()));
    }

    /** A click on a main-inventory slot picks it to sell; the list takes the other clicks. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        if (click.method_74228() == 0) {
            // Hit-tested at the same origin renderContent draws the grid at, left+10 and top+14.
            int slot = inventorySlotAt(left + 10, top + 14, click.comp_4798(), click.comp_4799());
            class_1661 inv = inventory();
            // Any click on the grid is taken, an empty slot included, which clears the pick;
            // neither the list nor the widgets see it.
            if (slot >= 0 && inv != null) {
                class_1799 st = inv.method_5438(slot);
                selectedSlot = st.method_7960() ? -1 : slot;
                if (!st.method_7960()) quantity.method_1852(String.valueOf(st.method_7947()));
                return true;
            }
        }
        // Reached only when the grid did not take the click.
        updateButtons();
        return super.method_25402(click, doubleClick);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Re-reading every tick makes changes in ClientMarketBoardData show within a tick and
        // drops a selection whose listing vanished.
        refreshMyListings();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Runs before drawing so the buttons match this frame's inventory and selection.
        updateButtons();
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** Balance right of the title, the inventory grid with the sell fields' labels; the hovered slot's stack. */
    @Override
    protected class_1799 renderContent(class_332 context, int left, int top, int mouseX, int mouseY) {
        // Room right of the title: panel width minus 10 px margins on both sides, the title's
        // width and an 8 px gap; a 60 px title leaves 260 − 20 − 60 − 8 = 172 px.
        int balanceMaxPx = W - 20 - this.field_22793.method_1727(this.field_22785.getString()) - 8;
        String balance = fitText(this.field_22793, "Balance: " + ClientMarketBoardData.getBalance() + " " + ClientMarketBoardData.getCurrencyDisplayName(), balanceMaxPx);
        // Right-aligned to end 10 px inside the panel's right edge, on the title's line.
        context.method_51439(this.field_22793, class_2561.method_43470(balance), left + W - 10 - this.field_22793.method_1727(balance), top + 2, 0xFFFFE0A8, false);

        // sell: inventory grid + field labels
        class_1661 inv = inventory();
        int gridX = left + 10, gridY = top + 14;
        if (inv != null) drawInventoryGrid(context, this.field_22793, inv, gridX, gridY, selectedSlot);
        // Labels sit at x 176, left of the fields at 210, and 5 px below the fields' tops (19
        // against 14, 39 against 34).
        context.method_51439(this.field_22793, class_2561.method_43470("Qty"), left + 176, top + 19, 0xFFA0A0A0, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Price"), left + 176, top + 39, 0xFFA0A0A0, false);

        // Drawn at top+94, 4 px inside the list box that starts at top+90.
        if (myListings.isEmpty()) // in the own listings box
            context.method_51439(this.field_22793, class_2561.method_43470("No listings."), left + 14, top + 94, 0xFF808080, false);

        int slot = inventorySlotAt(gridX, gridY, mouseX, mouseY);
        // The hovered slot's stack goes back to the base screen for its tooltip; an empty slot
        // gives an empty stack and so no tooltip.
        return slot >= 0 && inv != null ? inv.method_5438(slot) : class_1799.field_8037;
    }

    /**
     * Draws the 36 main-inventory slots as a 9x4 grid of 18 px cells from (x, y): slots 9..35 in rows 1..3,
     * the hotbar 0..8 on the bottom row; the selected slot (or -1) highlighted.
     */
    static void drawInventoryGrid(class_332 ctx, class_327 textRenderer, class_1661 inv, int x, int y, int selected) {
        // Slot 20 gives column 20 % 9 = 2 and row 20 / 9 − 1 = 1; slot 5 is below 9 and lands on
        // row 3, column 5.
        for (int slot = 0; slot < class_1661.field_30638; slot++) {
            int cx = x + (slot % 9) * SLOT;
            int cy = y + (slot < 9 ? 3 : slot / 9 - 1) * SLOT;
            boolean sel = slot == selected;
            // Filled 1 px inside the cell so the border drawn next stays visible.
            ctx.method_25294(cx + 1, cy + 1, cx + SLOT - 1, cy + SLOT - 1, sel ? 0x80707070 : 0x80202020);
            drawBorder(ctx, cx, cy, SLOT, SLOT, sel ? 0xFFE0E0E0 : 0xFF2A2A2A);
            class_1799 st = inv.method_5438(slot);
            // Drawn 1 px in, so the 16 px icon sits centred in the 18 px cell.
            if (!st.method_7960()) drawStackWithOverlay(ctx, textRenderer, st, cx + 1, cy + 1);
        }
    }

    /** The main-inventory slot (0..35) under the point for a grid drawn at (x, y) by drawInventoryGrid, or -1. */
    static int inventorySlotAt(int x, int y, double mouseX, double mouseY) {
        // The bounds are half-open: x + 162 and y + 72 are already outside the 9×4 grid of 18 px
        // cells.
        if (mouseX < x || mouseY < y || mouseX >= x + 9 * SLOT || mouseY >= y + 4 * SLOT) return -1;
        int col = (int) ((mouseX - x) / SLOT), row = (int) ((mouseY - y) / SLOT);
        // Reverses the grid layout: row 3 is the hotbar and rows 0..2 map to 9..35. A point 40 px
        // right and 20 px down gives column 2, row 1, slot 9 + 9 + 2 = 20.
        return row == 3 ? col : 9 + row * 9 + col;
    }
}
