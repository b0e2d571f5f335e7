/*
 * Lists the player's own listings, each row showing its stack and price, and acts on the clicked
 * one. Remove sends a remove request, and Edit price opens MarketBoardPlusEditPriceScreen over
 * this screen. Each tick reloads the list from the client data. The selection is held as a listing
 * id, so it follows the listing when rows shift. It is dropped once the listing leaves the data,
 * which also disables both buttons.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** The player's own Market Board+ listings with their prices: remove one, or edit its price. */
public class MarketBoardPlusMyListingsScreen extends MarketBoardPlusScreenBase {
    private final RowList list = new RowList(9);
    private List<ClientMarketBoardPlusData.MyListingEntry> listings = new ArrayList<>();
    /** Listing whose row was clicked, or null; kept by id across refreshes. */
    private UUID selectedId;

    private class_4185 removeButton;
    private class_4185 editButton;

    public MarketBoardPlusMyListingsScreen(class_437 parent) {
        super("My listings", parent);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = left(), top = top();
        // Nine rows of 16 px make the list 144 px tall.
        list.place(left + 10, top + 14, W - 20);

        // The screen stays open after Remove; the next tick's refresh drops the selection once the
        // received list no longer has the listing.
        removeButton = addButton("Remove", left + 10, top + H - BUTTON_H, 80, () -> {
            ClientMarketBoardPlusData.MyListingEntry e = selected();
            if (e != null) MarketBoardPlusClientNetworking.remove(e.id());
        });
        editButton = addButton("Edit price", left + 94, top + H - BUTTON_H, 80, () -> {
            ClientMarketBoardPlusData.MyListingEntry e = selected();
            if (e != null) open(new MarketBoardPlusEditPriceScreen(this, e.id(), e.price()));
        });
        addBackButton();

        MarketBoardPlusClientNetworking.requestMyListings();
        refresh();
    }

    /**
     * Resolves selectedId against the current listings and answers null when nothing is selected
     * or the listing is gone.
     */
    private ClientMarketBoardPlusData.MyListingEntry selected() {
        if (selectedId == null) return null;
        for (ClientMarketBoardPlusData.MyListingEntry e : listings) {
            if (e.id().equals(selectedId)) return e;
        }
        return null;
    }

    private void refresh() {
        listings = ClientMarketBoardPlusData.getMyListings();
        list.clamp(listings.size());
        // Clears an id whose listing has left the data, so the buttons are disabled rather than
        // left active with nothing to act on.
        if (selected() == null) selectedId = null;
        boolean any = selectedId != null;
        if (removeButton != null) removeButton.field_22763 = any;
        if (editButton != null) editButton.field_22763 = any;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        refresh();
    }

    @Override protected RowList list() { return list; }
    @Override protected int listSize() { return listings.size(); }

    @Override
    protected void onRowClicked(int index) {
        // Stores the id, not the index, so the selection survives reordering between ticks.
        selectedId = listings.get(index).id();
        refresh();
    }

    @Override
    protected int statusY() { return list.y + list.height() + 2; }

    @Override
    protected class_1799 renderContent(class_332 context, int mouseX, int mouseY) {
        list.drawFrame(context, listings.size());
        if (listings.isEmpty()) {
            drawText(context, this.field_22793, "No listings.", list.x + 4, list.y + 4, 0xFF909090);
        }
        class_1799 hovered = class_1799.field_8037;
        for (int i = 0; i < list.rows; i++) {
            int idx = list.scroll + i;
            if (idx >= listings.size()) break;
            ClientMarketBoardPlusData.MyListingEntry e = listings.get(idx);
            int y0 = list.rowY(i);
            if (e.id().equals(selectedId)) list.drawSelected(context, i);
            // The tooltip follows the whole row, not only the icon.
            if (list.hovered(i, mouseX, mouseY)) hovered = e.stack();

            // The price is drawn first, right-aligned 5 px inside the list, and its start x is
            // where the stack's text must stop.
            int priceX = MarketBoardPlusBrowseScreen.drawPriceParts(context, this.field_22793, e.price(), list.x + list.w - 5, y0);
            ListingListScreen.drawListingStack(context, this.field_22793, e.stack(), list.x, y0, priceX);
        }
        return hovered;
    }
}
